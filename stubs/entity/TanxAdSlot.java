// Stand-in for the ad SDK's ad slot (request id and slot id).
package entity;

public class TanxAdSlot {
    public String requestId;
    public String slotId;
}
