/*
 * Holds one cached record: an expiry time plus content, source, fetch, data and meta parts. The
 * constructor keeps only six of its arguments. isExpired compares the stored expiry against a
 * caller-supplied time.
 */
package app.cache.policy;

public class CacheEntry {

    public final long expiryTime;
    public final EntryContent content;
    public final EntrySource source;
    public final FetchInfo fetchInfo;
    public final DataInfo dataInfo;
    public final EntryMeta meta;

    public CacheEntry(long expiryTime,
                      EntryContent content,
                      EntrySource source,
                      FetchInfo fetchInfo,
                      DataInfo dataInfo,
                      EntryMeta meta,
                      EntryExtras extras,
                      int primaryValue,
                      int secondaryValue) {
        this.expiryTime = expiryTime;
        this.content = content;
        this.source = source;
        this.fetchInfo = fetchInfo;
        this.dataInfo = dataInfo;
        this.meta = meta;
    }

    /**
     * The comparison is strict, so an entry is still valid at its exact expiry moment. With
     * expiryTime 100, time 100 gives false and time 101 gives true.
     */
    public boolean isExpired(long time) {
        return expiryTime < time;
    }
}
