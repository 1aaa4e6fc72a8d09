/*
 * Groups a Context, a Callback and a mutable statusList. The constructor sets only context and
 * callback, so statusList stays null until assigned. onLoaded passes a StatusReadCallback to the
 * listener.
 */
package app.status;

import android.content.Context;

import java.util.ArrayList;

/**
 * The APM adapter's app-status state: where to read it, what was read, who hears of it.
 */
public final class StatusHolder {
    public final Context context;
    public ArrayList<Long> statusList;
    public final Callback callback;

    public StatusHolder(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface Callback {
        void onLoaded(StatusReadCallback result);
    }
}
