package com.pelnenix.android.teamcalendar.entity;

/**
 * A club's group, such as an age group "U12".
 */
public class Group {

    private final String mTag;

    Group(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
