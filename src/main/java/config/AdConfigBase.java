/*
 * Serializable holder of ad SDK settings: app identity, server address, logging and debug flags,
 * transport flags, and a map of string lists.
 */
package config;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AdConfigBase implements Serializable {
    public String appId;
    public String appKey;
    public String serverUrl;
    public boolean verbose = false;
    public boolean debugMode = false;
    public String appName;
    public String channel;
    public boolean httpsEnabled;
    public boolean secureEnabled;
    public Map<String, List<String>> extras;
}
