package com.pelnenix.android.teamcalendar.repository.api.service;

import com.pelnenix.android.teamcalendar.BuildConfig;
import com.pelnenix.android.teamcalendar.entity.MemberProfile;
import com.pelnenix.android.teamcalendar.repository.NetworkManager;
import com.pelnenix.android.teamcalendar.repository.UpdateIntervalManager;
import com.pelnenix.android.teamcalendar.repository.local.Storage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the club server, whose address the system property teamcalendar.server sets, for the
 * members' data.
 */
public class MemberService {

    public static final String SERVER_PROPERTY = "teamcalendar.server";

    private final NetworkManager mNetworkManager;

    public MemberService(NetworkManager networkManager) {
        mNetworkManager = networkManager;
    }

    /**
     * Members of every stored seed plus the given one, which may be null.
     */
    public void getMemberProfiles(String seed, UpdateIntervalManager.UpdateInterval interval, NetworkCallback<Set<MemberProfile>> callback) {
        request(() -> {
            Map<String, List<MemberProfile>> storedSeeds = Storage.loadSeeds();
            Set<String> seeds = new LinkedHashSet<>(storedSeeds.keySet());
            if (seed != null) {
                seeds.add(seed);
            }
            Set<MemberProfile> members = new LinkedHashSet<>();
            for (String memberSeed : seeds) {
                if (UpdateIntervalManager.isUpdateNeeded(interval, Storage.getUpdateTime(memberSeed))) {
                    members.addAll(loadMembers(memberSeed));
                } else {
                    members.addAll(storedSeeds.get(memberSeed));
                }
            }
            return members;
        }, callback);
    }

    /**
     * A seed is stored once the server has returned its members. An unknown seed (404) gives none.
     */
    private static List<MemberProfile> loadMembers(String seed) throws IOException {
        String json;
        try {
            json = get("members", seed);
        } catch (FileNotFoundException e) {
            return Collections.emptyList();
        }
        List<MemberProfile> members = MemberProfile.listFromJson(json, seed);
        Storage.saveSeed(seed, json);
        return members;
    }

    public void getProfileRenewalLink(long memberApiId, String seed, NetworkCallback<String> callback) {
        request(() -> get("members/" + memberApiId + "/renewal-link", seed), callback);
    }

    /**
     * The club's messages for every stored seed, newest first, each as its date and text.
     */
    public void getNotificationMessages(NetworkCallback<List<String>> callback) {
        request(() -> {
            List<String> messages = new ArrayList<>();
            for (String seed : Storage.loadSeeds().keySet()) {
                JSONArray array = new JSONArray(get("notifications", seed));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject message = array.getJSONObject(i);
                    messages.add(message.getString("date") + "\n" + message.getString("text"));
                }
            }
            // Each message starts with its ISO date, so the newest of all seeds sorts first.
            Collections.sort(messages, Collections.reverseOrder());
            return messages;
        }, callback);
    }

    /**
     * Runs the call off the main thread and hands its outcome to the callback on the main thread.
     */
    private <T> void request(Callable<T> call, NetworkCallback<T> callback) {
        if (!mNetworkManager.isNetworkAvailable()) {
            callback.onNetworkError();
            return;
        }
        Observable.fromCallable(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError);
    }

    /**
     * An unknown resource (404) throws FileNotFoundException.
     */
    private static String get(String path, String seed) throws IOException {
        URL url = new URL(System.getProperty(SERVER_PROPERTY, BuildConfig.SERVER) + path
                + "?seed=" + URLEncoder.encode(seed, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8")) {
            return body.useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }
}
