// Stand-in for Firebase's InstanceIdResult (the Firebase SDK is not served by the registry).
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
