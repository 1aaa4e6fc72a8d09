/*
 * Interface mapping string keys to CacheEntry values through put and get.
 */
package storage;

import data.CacheEntry;

public interface KeyValueStore {
        void put(String key, CacheEntry entry);
        CacheEntry get(String key);
}
