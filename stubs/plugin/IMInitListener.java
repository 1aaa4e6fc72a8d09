// Stand-in for the ad SDK's init listener.
package plugin;

public interface IMInitListener {
    void succ();
}
