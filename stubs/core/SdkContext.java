// Stand-in for the ad SDK's context holder (application and config).
package core;

import android.app.Application;

public final class SdkContext {
    public final int kind;
    public Application application;
    public Object config;

    public SdkContext(int kind) {
        this.kind = kind;
    }
}
