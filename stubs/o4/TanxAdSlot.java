// Stand-in for the ad SDK's ad slot under its shortened name: d is the slot id.
package o4;

public final class TanxAdSlot extends entity.TanxAdSlot {
    public String d;
}
