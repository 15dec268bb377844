/*
 * Shows a member's profile renewal page in a WebLinkActivity with a fixed title and page load
 * event. newInstance passes no source, so the logged event never names one.
 */
package com.pelnenix.android.teamcalendar.profile;

import android.content.Context;
import android.content.Intent;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.common.WebLinkActivity;
import com.pelnenix.android.teamcalendar.utils.LogEvent;

public class UpdateProfileActivity extends WebLinkActivity {

    public UpdateProfileActivity() {
        super(R.string.member_profile, LogEvent.PageLoad.PROFILE);
    }

    public static Intent newInstance(Context context, String link) {
        return newIntent(context, UpdateProfileActivity.class, link, null);
    }
}
