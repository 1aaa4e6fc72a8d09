// Stand-in for the ad SDK's ad-view options listener.
package options;

public interface ViewOptionsListener {
}
