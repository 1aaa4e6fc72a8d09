// Stands in for the web-cache SDK's cache entry, the value type of storage.KeyValueStore.
package data;

public class CacheEntry {
}
