// Stand-in for the ad SDK's web cache config.
package webcache;

import android.content.Context;

import java.io.File;

import cachefilter.ExtensionFilter;

public final class CacheConfig {
    public final File cacheDir;
    public final File dynamicCacheDir;
    public final long maxSize;
    public final long connectTimeout;
    public final long readTimeout;
    public final ExtensionFilter filter;

    public CacheConfig(Builder builder) {
        cacheDir = builder.cacheDir;
        dynamicCacheDir = builder.dynamicCacheDir;
        maxSize = builder.maxSize;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        filter = builder.filter;
    }

    public static final class Builder {
        public final Context context;
        public File cacheDir;
        public File dynamicCacheDir;
        public long maxSize;
        public long connectTimeout;
        public long readTimeout;
        public ExtensionFilter filter;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
