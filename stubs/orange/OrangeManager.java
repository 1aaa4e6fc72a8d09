// Stand-in for the ad SDK's remote ("orange") config manager; the default config is empty.
package orange;

import orangemodel.OrangeConfig;
import update.ConfigUpdateHandler;

public final class OrangeManager {
    private static final OrangeManager INSTANCE = new OrangeManager();

    public ConfigUpdateHandler updateHandler;
    public OrangeConfig config;

    public static OrangeManager getInstance() {
        return INSTANCE;
    }

    public static String getDefaultConfig() {
        return "{}";
    }
}
