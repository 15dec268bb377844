/*
 * Wraps one member object from the server's JSON together with the seed it was loaded for.
 * listFromJson parses an array of these and turns any JSONException into IllegalArgumentException.
 * The constructor builds the clubs once. The other getters read the kept JSON on each call and
 * give an empty string, 0 or null for an absent key.
 */
package com.pelnenix.android.teamcalendar.entity;

import com.pelnenix.android.teamcalendar.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A member as the club server sends it, with the seed that it was loaded for.
 */
public class MemberProfile {

    /**
     * Picked by API id, so a member keeps its colour.
     */
    private static final int[] COLORS = {R.color.member_red, R.color.member_blue, R.color.member_green, R.color.member_purple};

    private final JSONObject mJson;
    private final String mSeed;
    private final List<Club> mClubs = new ArrayList<>();

    private MemberProfile(JSONObject json, String seed) throws JSONException {
        mJson = json;
        mSeed = seed;
        JSONArray clubs = json.getJSONArray("clubs");
        for (int i = 0; i < clubs.length(); i++) {
            mClubs.add(new Club(clubs.getJSONObject(i)));
        }
    }

    /**
     * The members of a JSON array, as the server sends them for the seed.
     */
    public static List<MemberProfile> listFromJson(String json, String seed) {
        try {
            JSONArray array = new JSONArray(json);
            List<MemberProfile> members = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                members.add(new MemberProfile(array.getJSONObject(i), seed));
            }
            return members;
        } catch (JSONException e) {
            // The unchecked exception fails the whole list, so one malformed member loses every
            // member of that array.
            throw new IllegalArgumentException(e);
        }
    }

    public String getSeed() {
        return mSeed;
    }

    public long getApiId() {
        return mJson.optLong("apiId");
    }

    public String getFullName() {
        // Absent parts become empty strings, so a member with neither name still gets a single
        // space.
        return mJson.optString("firstName") + " " + mJson.optString("lastName");
    }

    public String getFirstNameLetter() {
        // Takes the first character of firstName as it stands, so the first name must not be
        // empty.
        return mJson.optString("firstName").substring(0, 1);
    }

    public int getColorRes() {
        // Depends only on apiId, so it stays stable across reloads. For apiId 2, 2 % 4 = 2 picks
        // member_green, and ids 4 apart share a colour.
        return COLORS[(int) (getApiId() % COLORS.length)];
    }

    public String getPictureHD() {
        return mJson.optString("pictureHD", null);
    }

    public String getAvailabilityLink() {
        // Like the other link getters, this gives null rather than an empty string when the key is
        // absent.
        return mJson.optString("availabilityLink", null);
    }

    public String getAttendanceLink() {
        return mJson.optString("attendanceLink", null);
    }

    public String getCoachesLink() {
        return mJson.optString("coachesLink", null);
    }

    public List<Club> getClubs() {
        return mClubs;
    }
}
