/*
 * Builds a PUT request by handing the SDK component, URL, body and listener to BaseRequest with
 * HttpMethod.PUT fixed. Callers therefore choose only the target and the payload.
 */
package app.cache.policy;

import vendor.sdk.core.base.SdkComponent;
import vendor.sdk.core.base.services.network.HttpMethod;
import vendor.sdk.core.base.services.network.RequestListener;

public class PutRequest extends BaseRequest {

    public PutRequest(SdkComponent context,
                      String url,
                      String body, RequestListener listener) {
        super(context, url, body, listener, HttpMethod.PUT);
    }
}
