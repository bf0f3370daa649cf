package com.google.firebase.iid;

/** Stand-in for Firebase's instance id result (firebase-iid): the instance id and its push token. */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
