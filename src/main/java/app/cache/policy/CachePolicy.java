/*
 * Lists the three cache lookup modes passed to CacheStore.load.
 */
package app.cache.policy;

public enum CachePolicy {
    USE_CACHE,
    SKIP_CACHE_LOOKUP,
    IGNORE_CACHE_EXPIRATION
}
