package com.pelnenix.android.teamcalendar.repository.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnenix.android.teamcalendar.entity.MemberProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored seeds, each with its members as the server sent them and the time they came. Every
 * screen calls {@link #init}.
 */
public class Storage {

    private static final String PREFERENCES = "seeds";
    private static final String MEMBERS = "members:";
    private static final String UPDATE_TIME = "updateTime:";

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static Map<String, List<MemberProfile>> loadSeeds() {
        Map<String, List<MemberProfile>> seeds = new HashMap<>();
        for (Map.Entry<String, ?> entry : sPreferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(MEMBERS)) {
                String seed = entry.getKey().substring(MEMBERS.length());
                seeds.put(seed, MemberProfile.listFromJson((String) entry.getValue(), seed));
            }
        }
        return seeds;
    }

    public static void saveSeed(String seed, String membersJson) {
        sPreferences.edit()
                .putString(MEMBERS + seed, membersJson)
                .putLong(UPDATE_TIME + seed, System.currentTimeMillis())
                .apply();
    }

    /**
     * When the seed's members were stored, 0 for a seed that is not stored.
     */
    public static long getUpdateTime(String seed) {
        return sPreferences.getLong(UPDATE_TIME + seed, 0);
    }

    public static void deleteSeed(String seed) {
        sPreferences.edit().remove(MEMBERS + seed).remove(UPDATE_TIME + seed).apply();
    }
}
