/*
 * Holds a single default-key constant, whose value is null.
 */
package app.cache.policy;

public class CacheKeys {

    public static final String DEFAULT_KEY = null;
}
