// Stand-in for the ad SDK web cache's file-extension filter.
package cachefilter;

import java.util.HashSet;

public final class ExtensionFilter {
    public final HashSet<String> extensions = new HashSet<>();
}
