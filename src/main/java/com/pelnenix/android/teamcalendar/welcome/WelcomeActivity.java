/*
 * Decides at start whether to stay or go straight to the main screen. A link with a seed always
 * forwards that seed. A plain launch forwards null, but only when some seed is stored. A link
 * without a seed stays, even when seeds are stored.
 */
package com.pelnenix.android.teamcalendar.welcome;

import android.net.Uri;
import android.os.Bundle;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.common.ParentAppBaseActivity;
import com.pelnenix.android.teamcalendar.main.ParentAppMainActivity;
import com.pelnenix.android.teamcalendar.repository.local.Storage;
import com.pelnenix.android.teamcalendar.utils.LogEvent;

/**
 * Launcher, also opened by the club's invitation link teamcalendar://login?seed=SEED. Without a
 * seed to show, it stays and tells how to log in.
 */
public class WelcomeActivity extends ParentAppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        String seed = link == null ? null : link.getQueryParameter("seed");
        if (seed != null || (link == null && !Storage.loadSeeds().isEmpty())) {
            startActivity(ParentAppMainActivity.newInstance(this, seed));
            // Finishing removes the welcome screen from the back stack, so Back from the main
            // screen does not return to it.
            finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    public int getTitleRes() {
        return R.string.app_name;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.WELCOME.toEvent();
    }
}
