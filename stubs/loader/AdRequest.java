// Stand-in for the ad SDK's ad request, under its second name (see request.AdRequest).
package loader;

public final class AdRequest extends request.AdRequest {
}
