// Stand-in for Firebase's FirebaseInstanceId (the real SDK can't be used here): a random token kept in SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_iid_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static Context appContext;
    private String memoryToken;

    private FirebaseInstanceId() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Returns an already completed task holding a local random token, unlike Firebase, which
     * fetches the token from its servers.
     */
    public Task<InstanceIdResult> getInstanceId() {
        return Task.forResult(new InstanceIdResult(token()));
    }

    private String token() {
        synchronized (FirebaseInstanceId.class) {
            if (appContext == null) {
                if (memoryToken == null) {
                    memoryToken = UUID.randomUUID().toString();
                }
                return memoryToken;
            }
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                // A token handed out before init is saved, so callers keep the same token.
                token = memoryToken != null ? memoryToken : UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
            return token;
        }
    }
}
