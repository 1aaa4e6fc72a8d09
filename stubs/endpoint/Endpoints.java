// Stand-in for the ad SDK's server hosts; nothing here is ever contacted.
package endpoint;

public final class Endpoints {
    public static String adHost = "https://ad.example";
    public static String trackHost = "https://track.example";
    public static String configHost = "https://config.example";
}
