/*
 * Stand-in for Firebase's instance id (see README): the real one needs Google Play services. It
 * keeps the id in memory.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String mId = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the id, so that no message reaches this device under it any more.
     */
    public void deleteInstanceId() throws IOException {
        mId = null;
    }
}
