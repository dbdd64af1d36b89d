// Stand-in for Google Play services' Task (the Firebase SDK is not served by the registry): a
// task that is already complete with its result, as the Firebase stand-ins hand out.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    /** The task is complete, so the listener runs at once with the result. */
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
