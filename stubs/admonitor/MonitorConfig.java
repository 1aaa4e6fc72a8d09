// Stand-in for the ad SDK's monitor config (sdk type, report/log switches, app name/version).
package admonitor;

public final class MonitorConfig {
    /** The callback the monitor reports through. */
    public interface Callback {}

    /** An option of the monitor. */
    public interface Option {}

    public final Builder builder;

    public MonitorConfig(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        public final Callback callback;
        public final Option option;
        public int sdkType;
        public boolean reportEnabled;
        public boolean logEnabled;
        public boolean debug;
        public String appName;
        public String appVersion;

        public Builder(Callback callback, Option option) {
            this.callback = callback;
            this.option = option;
        }
    }
}
