/*
 * Shows a member's coaches page in a WebLinkActivity with a fixed title and page load event.
 * newInstance passes the link and no source, so the logged event never names a source.
 */
package com.pelnenix.android.teamcalendar.contacts;

import android.content.Context;
import android.content.Intent;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.common.WebLinkActivity;
import com.pelnenix.android.teamcalendar.utils.LogEvent;

public class CoachContactsActivity extends WebLinkActivity {

    public CoachContactsActivity() {
        super(R.string.member_contacts, LogEvent.PageLoad.CONTACTS);
    }

    public static Intent newInstance(Context context, String link) {
        return newIntent(context, CoachContactsActivity.class, link, null);
    }
}
