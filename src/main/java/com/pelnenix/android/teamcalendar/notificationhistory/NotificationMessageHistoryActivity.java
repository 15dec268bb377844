/*
 * Lists the club's messages for every stored seed, requested through MemberService as soon as the
 * screen is created. The request starts after the base onCreate has initialised Storage, which the
 * service reads. The outcome arrives on the main thread. onSuccess fills the list with one plain
 * text row per message, onError shows a toast, and onNetworkError shows the no-network dialog
 * instead of sending a request.
 */
package com.pelnenix.android.teamcalendar.notificationhistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.common.ParentAppBaseActivity;
import com.pelnenix.android.teamcalendar.repository.api.service.MemberService;
import com.pelnenix.android.teamcalendar.repository.api.service.NetworkCallback;
import com.pelnenix.android.teamcalendar.utils.AndroidNetworkManager;
import com.pelnenix.android.teamcalendar.utils.LogEvent;

import java.util.List;

/**
 * The club's messages for the stored seeds, newest first, each with its date and text.
 */
public class NotificationMessageHistoryActivity extends ParentAppBaseActivity implements NetworkCallback<List<String>> {

    public static Intent newInstance(Context context, String source) {
        return new Intent(context, NotificationMessageHistoryActivity.class).putExtra(ARG_SOURCE, source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the network check fails, MemberService calls onNetworkError before returning, so
        // the dialog can show while onCreate is still running.
        new MemberService(new AndroidNetworkManager(this)).getNotificationMessages(this);
    }

    @Override
    public void onSuccess(List<String> messages) {
        ListView list = findViewById(R.id.notificationList);
        // Each message string already holds its date, a line break and its text, so the stock
        // single-line row shows it as is.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(this, R.string.unknown_error_please_try_again, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkError() {
        AndroidNetworkManager.showNoNetworkConnectionDialog(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_notification_history;
    }

    @Override
    public int getTitleRes() {
        return R.string.menu_notifications;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.NOTIFICATION_HISTORY.toEvent(getSource());
    }
}
