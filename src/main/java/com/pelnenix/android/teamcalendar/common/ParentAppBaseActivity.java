package com.pelnenix.android.teamcalendar.common;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.pelnenix.android.teamcalendar.repository.local.Storage;
import com.pelnenix.android.teamcalendar.utils.LogEvent;

/**
 * Base of every screen: sets its content view, ButterKnife binding and title, and logs its page
 * load event each time it shows.
 */
public abstract class ParentAppBaseActivity extends AppCompatActivity {

    /**
     * The screen that opened this one, such as "home", named in the page load event.
     */
    protected static final String ARG_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage.init(this);
        setContentView(getContentView());
        ButterKnife.bind(this);
        setTitle(getTitleRes());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(LogEvent.TAG, logPageLoad().toString());
    }

    protected String getSource() {
        return getIntent().getStringExtra(ARG_SOURCE);
    }

    public abstract int getContentView();

    public abstract int getTitleRes();

    public abstract LogEvent logPageLoad();
}
