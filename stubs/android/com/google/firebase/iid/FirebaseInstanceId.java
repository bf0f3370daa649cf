package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (firebase-iid; the served one needs Google Play services and a
 * configured Firebase app). There is no push service here: the push token is the setting
 * {@code firebase.token} (Java system property), else one made for this instance id; deleting the
 * instance id makes a new id, and a new token with it, on the next request.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String id;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        String currentId;
        synchronized (this) {
            if (id == null) id = UUID.randomUUID().toString();
            currentId = id;
        }
        String token = System.getProperty("firebase.token", "token-" + currentId);
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return currentId;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    public synchronized void deleteInstanceId() throws IOException {
        id = null;
    }
}
