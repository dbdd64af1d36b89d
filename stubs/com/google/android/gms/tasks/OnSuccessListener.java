// Stand-in for Google Play services' OnSuccessListener (the Firebase SDK is not served by the registry).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
