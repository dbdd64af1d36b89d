// Stand-in for Firebase's FirebaseMessaging (the Firebase SDK and its servers are not available):
// subscribing to a topic does nothing and completes at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return new Task<>(null);
    }
}
