// Stand-in for the ad SDK's web manager.
package web;

public final class WebManager {
    public static volatile WebManager instance;

    public WebManager() {
    }
}
