// Stand-in for the ad SDK's preferences, over the app's SharedPreferences.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import core.InitState;

public final class Preferences {
    public final SharedPreferences sharedPreferences;

    private Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences("tanx_adsdk_prefs", Context.MODE_PRIVATE);
    }

    /** Preferences of the application the SDK was started with. */
    public static Preferences getInstance() {
        return new Preferences(InitState.Holder.INSTANCE.appContext);
    }
}
