// Stand-in for the ad SDK's ad model base, under its second name (see model.AdModelBase).
package base;

public abstract class AdModelBase extends model.AdModelBase {
}
