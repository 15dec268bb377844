/*
 * Reads a club from the server's JSON: its name, and one Group per entry of the groups array, in
 * array order, built from that entry's tag. A missing name, groups array or tag throws
 * JSONException.
 */
package com.pelnenix.android.teamcalendar.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Club {

    private final String mName;
    private final List<Group> mGroups = new ArrayList<>();

    Club(JSONObject json) throws JSONException {
        mName = json.getString("name");
        JSONArray groups = json.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            mGroups.add(new Group(groups.getJSONObject(i).getString("tag")));
        }
    }

    public String getName() {
        return mName;
    }

    public List<Group> getGroups() {
        return mGroups;
    }
}
