// Stand-in for the ad SDK's ad slot, under its second name (see entity.TanxAdSlot).
package api;

public final class TanxAdSlot extends entity.TanxAdSlot {
}
