// Stand-in for Firebase Remote Config (a remote service, not part of this build): nothing is fetched,
// so getLong answers what setDefaults gave, or 0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private Map<String, Object> mDefaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // Makes no request and succeeds at once, where Firebase fetches server values.
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        return false;
    }

    public void setDefaults(Map<String, Object> defaults) {
        mDefaults = defaults;
    }

    public long getLong(String key) {
        return mDefaults.containsKey(key) ? ((Number) mDefaults.get(key)).longValue() : 0;
    }
}
