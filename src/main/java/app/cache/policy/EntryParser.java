/*
 * Builds a CacheEntry from a JSON object and a vendor ParseContext, and may throw JSONException.
 */
package app.cache.policy;

import org.json.JSONException;
import org.json.JSONObject;

import vendor.sdk.core.base.services.common.ParseContext;

public interface EntryParser {

    CacheEntry parse(ParseContext input, JSONObject json) throws JSONException;
}
