// Stand-in for the ad SDK's shared init state.
package core;

import android.app.Application;

import plugin.HaPlugin;

public final class InitState {
    public static final class Holder {
        public static final InitState INSTANCE = new InitState();
    }

    public HaPlugin plugin;
    public boolean hasInit;
    public Application appContext;
}
