// Stand-in for the ad SDK's ad slot, under its third name (see entity.TanxAdSlot).
package tanx;

public final class TanxAdSlot extends entity.TanxAdSlot {
}
