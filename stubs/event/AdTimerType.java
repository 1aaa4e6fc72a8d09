// Stand-in for the ad SDK's timer event types.
package event;

public enum AdTimerType {
    AD_TIMER
}
