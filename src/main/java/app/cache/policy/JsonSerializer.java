/*
 * Converts an EntryData into an org.json JSONObject.
 */
package app.cache.policy;

import org.json.JSONObject;

public interface JsonSerializer {

    JSONObject serialize(EntryData entry);
}
