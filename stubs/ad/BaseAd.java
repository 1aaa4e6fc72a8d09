// Stand-in for the ad SDK's ad type.
package ad;

public interface BaseAd {
}
