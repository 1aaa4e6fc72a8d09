// Stand-in for the ad SDK's web cache manager: keeps its config, caches nothing.
package webcache;

public final class WebCacheManager {
    private static final WebCacheManager INSTANCE = new WebCacheManager();

    public CacheConfig config;

    public static WebCacheManager getInstance() {
        return INSTANCE;
    }
}
