/*
 * Copies a Builder's public fields into the inherited config fields, with one override rule. A
 * non-null cachedFlag sets both httpsEnabled and secureEnabled to its value. For example,
 * httpsEnabled true, secureEnabled false and cachedFlag FALSE end up with both false. appName and
 * extras are always set to null.
 */
package config;

import android.util.Log;

public final class AdSdkConfig extends AdConfigBase {

    public AdSdkConfig(Builder builder) {
        this.debugMode = builder.debugMode;
        Log.i("AdSdkConfig", "setDebugMode: debugMode = " + this.debugMode);
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.serverUrl = builder.serverUrl;
        this.verbose = builder.verbose;
        
        this.appName = null;
        this.channel = builder.channel;
        this.httpsEnabled = builder.httpsEnabled;
        this.secureEnabled = builder.secureEnabled;
        Boolean cachedFlag = builder.cachedFlag;
        // A null cachedFlag keeps the builder's own two flag values.
        if (cachedFlag != null) {
            this.httpsEnabled = cachedFlag.booleanValue();
            this.secureEnabled = cachedFlag.booleanValue();
        }
        this.extras = null;
    }
    public static final class Builder {
        public boolean verbose = false;
        public String serverUrl;
        public String channel;
        public String appId;
        public String appKey;
        public boolean debugMode = false;
        public Boolean cachedFlag;
        public boolean httpsEnabled;
        public boolean secureEnabled;
    }
}
