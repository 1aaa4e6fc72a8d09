// Stand-in for the ad SDK's ad info, under its second name (see model.AdInfo).
package info;

public class AdInfo extends model.AdInfo {
}
