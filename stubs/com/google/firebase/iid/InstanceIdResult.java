// Stand-in for Firebase's instance-id result (the real SDK can't be used here): holds the token.
package com.google.firebase.iid;

/**
 * A class without getId; Firebase's is an interface.
 */
public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
