/*
 * Shows a member's schedule page in a WebLinkActivity. Unlike the other link screens, newInstance
 * passes the caller's source through, so the page load event can name the screen that opened it.
 */
package com.pelnenix.android.teamcalendar.schedule;

import android.content.Context;
import android.content.Intent;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.common.WebLinkActivity;
import com.pelnenix.android.teamcalendar.utils.LogEvent;

public class ScheduleActivity extends WebLinkActivity {

    public ScheduleActivity() {
        super(R.string.member_schedule, LogEvent.PageLoad.SCHEDULE);
    }

    public static Intent newInstance(Context context, String link, String source) {
        return newIntent(context, ScheduleActivity.class, link, source);
    }
}
