// Stand-in for the ad SDK's splash cache listener.
package store;

import loader.AdRequest;

public interface CacheFileStore extends AdRequest.AdLoadListener {
}
