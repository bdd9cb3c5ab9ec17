// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), not served here. There
// is no config server: setDefaultsAsync loads the in-app defaults from an XML resource
// (<defaultsMap><entry><key/><value/></entry>…), the getters answer from them, and fetch, activate
// and fetchAndActivate complete their Task (served play-services-tasks) with success, nothing new
// having been fetched. The XML is read through the application context of the default FirebaseApp
// (served firebase-common).
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final List<String> TRUE_VALUES = Arrays.asList("1", "true", "t", "yes", "y", "on");
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int xmlResourceId) {
        try {
            Map<String, String> loaded = readDefaults(xmlResourceId);
            defaults.clear();
            defaults.putAll(loaded);
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.e(TAG, "cannot read the defaults resource " + xmlResourceId, e);
            return Tasks.forException(e);
        }
    }

    /** No server to fetch from: completes with success, nothing fetched. */
    public Task<Void> fetch() {
        // Unlike the library, whose fetch contacts the Remote Config server and is throttled by
        // the minimum fetch interval, this stub contacts no server and ignores that interval, only
        // writing it to the log.
        Log.i(TAG, "fetch: no config server, the in-app defaults stay (minimum interval "
                + settings.minimumFetchIntervalInSeconds + " s)");
        return Tasks.forResult(null);
    }

    /** Completes with false: no fetched values newer than the active ones. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        return value != null && TRUE_VALUES.contains(value.trim().toLowerCase());
    }

    public long getLong(String key) {
        String value = defaults.get(key);
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        String value = defaults.get(key);
        try {
            return value == null ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static Map<String, String> readDefaults(int xmlResourceId) throws Exception {
        Map<String, String> loaded = new HashMap<>();
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext()
                .getResources().getXml(xmlResourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        loaded.put(key.trim(), value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } finally {
            parser.close();
        }
        return loaded;
    }
}
