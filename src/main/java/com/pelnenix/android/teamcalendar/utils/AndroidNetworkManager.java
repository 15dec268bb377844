/*
 * Answers MemberService's connectivity check from the system ConnectivityManager, and provides the
 * dialog that screens show when that check fails.
 */
package com.pelnenix.android.teamcalendar.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.repository.NetworkManager;

public class AndroidNetworkManager implements NetworkManager {

    private final Context mContext;

    public AndroidNetworkManager(Context context) {
        mContext = context;
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that exists but
        // is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNoNetworkConnectionDialog(Context context) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_network_title)
                .setMessage(R.string.no_network_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
