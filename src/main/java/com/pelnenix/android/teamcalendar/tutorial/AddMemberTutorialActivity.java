/*
 * Shows a static layout under the add member title, and the base class does all the work. Its page
 * load event never carries a source, because newInstance puts no source extra and logPageLoad
 * calls the source-less toEvent.
 */
package com.pelnenix.android.teamcalendar.tutorial;

import android.content.Context;
import android.content.Intent;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.common.ParentAppBaseActivity;
import com.pelnenix.android.teamcalendar.utils.LogEvent;

/**
 * Tells how to add a member: by opening that member's invitation link.
 */
public class AddMemberTutorialActivity extends ParentAppBaseActivity {

    public static Intent newInstance(Context context) {
        return new Intent(context, AddMemberTutorialActivity.class);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_add_member_tutorial;
    }

    @Override
    public int getTitleRes() {
        return R.string.menu_add_member;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.ADD_MEMBER_TUTORIAL.toEvent();
    }
}
