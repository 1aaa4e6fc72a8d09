// Stand-in for the ad SDK's load error, under its second name (see entity.AdError).
package api;

public final class AdLoadError extends entity.AdError {
    public AdLoadError(String code, String message) {
        super(code, message);
    }

    public AdLoadError(String message) {
        super(null, message);
    }
}
