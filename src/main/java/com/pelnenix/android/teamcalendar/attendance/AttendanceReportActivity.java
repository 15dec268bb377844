/*
 * Shows a member's attendance page in a WebLinkActivity with a fixed title and page load event.
 * newInstance passes the link and no source, so the logged event never names a source.
 */
package com.pelnenix.android.teamcalendar.attendance;

import android.content.Context;
import android.content.Intent;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.common.WebLinkActivity;
import com.pelnenix.android.teamcalendar.utils.LogEvent;

public class AttendanceReportActivity extends WebLinkActivity {

    public AttendanceReportActivity() {
        super(R.string.member_attendance, LogEvent.PageLoad.ATTENDANCE);
    }

    public static Intent newInstance(Context context, String link) {
        return newIntent(context, AttendanceReportActivity.class, link, null);
    }
}
