/*
 * Loads a CacheEntry either under a given CachePolicy or by a default path.
 */
package app.cache.policy;

public interface CacheStore {

    CacheEntry load(CachePolicy cachePolicy);

    CacheEntry loadDefault();
}
