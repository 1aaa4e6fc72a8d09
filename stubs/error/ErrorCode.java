// Stand-in for the ad SDK's error code, under its second name (see errors.ErrorCode).
package error;

public final class ErrorCode extends errors.ErrorCode {
    private ErrorCode(int code) {
        super(code);
    }
}
