/*
 * A one-field carrier whose StatusHolder is set once, by the constructor, and never replaced.
 */
package app.status;

/**
 * What AppStatusLoader hands over once the file is read: the holder with its status list.
 */
public final class StatusReadCallback {
    public final StatusHolder holder;

    public StatusReadCallback(StatusHolder holder) {
        this.holder = holder;
    }
}
