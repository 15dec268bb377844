/*
 * Home screen. It loads the member profiles tied to a seed, shows one MemberView per profile and
 * sends each card's buttons to the schedule, attendance, profile renewal or coach contacts screen.
 * onCreate builds the network manager and MemberService, wires the views, requests the profiles,
 * and on Android 13+ may ask for the notification permission. The loaded set is kept in mMembers,
 * and the card listener searches it by API id, so card taps do nothing until a load has succeeded.
 * isPermissionAsked and isPermissionRequested control the badge on the notification menu item and
 * which route the bell dialog takes.
 */
package com.pelnenix.android.teamcalendar.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.attendance.AttendanceReportActivity;
import com.pelnenix.android.teamcalendar.common.ParentAppBaseActivity;
import com.pelnenix.android.teamcalendar.contacts.CoachContactsActivity;
import com.pelnenix.android.teamcalendar.entity.MemberProfile;
import com.pelnenix.android.teamcalendar.notificationhistory.NotificationMessageHistoryActivity;
import com.pelnenix.android.teamcalendar.profile.UpdateProfileActivity;
import com.pelnenix.android.teamcalendar.repository.NetworkManager;
import com.pelnenix.android.teamcalendar.repository.UpdateIntervalManager;
import com.pelnenix.android.teamcalendar.repository.api.service.MemberService;
import com.pelnenix.android.teamcalendar.repository.api.service.NetworkCallback;
import com.pelnenix.android.teamcalendar.repository.local.Storage;
import com.pelnenix.android.teamcalendar.schedule.ScheduleActivity;
import com.pelnenix.android.teamcalendar.tutorial.AddMemberTutorialActivity;
import com.pelnenix.android.teamcalendar.utils.AndroidNetworkManager;
import com.pelnenix.android.teamcalendar.utils.LogEvent;
import com.pelnenix.android.teamcalendar.welcome.WelcomeActivity;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Main screen.
 */
public class ParentAppMainActivity extends ParentAppBaseActivity {

    /**
     * Intent extra key that carries the seed from newInstance to onCreate.
     */
    private static final String ARG_SEED = "seed";
    /**
     * Request codes that onRequestPermissionsResult checks before it refreshes the menu: one for
     * the bell dialog and one for the start dialog.
     */
    private static final int REQUEST_BELL_CODE = 222;
    private static final int REQUEST_START_CODE = 555;

    @BindView(R.id.mainSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mainToolbar)
    Toolbar mMainToolbar;

    @BindView(R.id.mainMemberContainer)
    ViewGroup mMemberContainer;

    @BindView(R.id.mainLogoutButton)
    Button mainLogoutButton;

    MemberService mMemberService;
    NetworkManager mNetworkManager;

    /**
     * Null until the first successful load. Each success replaces it with a new set, and logout
     * clears it.
     */
    Set<MemberProfile> mMembers;

    /**
     * Set once the user has declined or has already been asked. Only then does the menu badge show
     * for a missing permission.
     */
    private boolean isPermissionAsked = false;

    /**
     * Set after any permission result. From then on the bell dialog sends the user to the app
     * settings screen instead of asking again.
     */
    private boolean isPermissionRequested;

    /**
     * The clear-task and new-task flags make this screen the root of a fresh task and drop any
     * screens below it.
     */
    public static Intent newInstance(Context context, String seed) {
        Intent intent = new Intent(context, ParentAppMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_SEED, seed);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetworkManager = new AndroidNetworkManager(this);
        mMemberService = new MemberService(mNetworkManager);
        initViews();
        String seed = getIntent().getStringExtra(ARG_SEED);
        // The first load uses the seed from the intent with the NORMAL interval. Pull-to-refresh
        // passes a null seed and FORCE instead.
        mMemberService.getMemberProfiles(seed, UpdateIntervalManager.UpdateInterval.NORMAL, mLoadMembersCallback);
        askNotificationPermission();
    }

    /**
     * Runs only on Android 13+ and only when the permission is missing. With no rationale due
     * (never asked yet, or denied for good) the start dialog appears. Otherwise the flag is set,
     * so the badge shows without a dialog.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Check if we should show an explanation
                if (!shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                    showStartPermissionDialog();
                } else isPermissionAsked = true;
            }
        }
    }

    private void showStartPermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must choose Allow or Cancel.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.permissions_notification_title))
                .setMessage(getString(R.string.permissions_notification_description))
                .setPositiveButton(getString(R.string.permissions_notification_allow), (dialog, which) -> {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(ParentAppMainActivity.this,
                            new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                            REQUEST_START_CODE);
                })
                .setNegativeButton(getString(R.string.permissions_notification_cancel), (dialog, which) -> {
                    // Cancel marks the permission as asked and refreshes the menu, so the badge
                    // appears.
                    isPermissionAsked = true;
                    invalidateMenu();
                })
                .show();
    }

    /**
     * Shown from the bell item on Android 13+ when the permission is missing. Once a request has
     * been made, or when a rationale is due, Allow opens the app settings screen; otherwise it
     * requests the permission with the bell code.
     */
    private void showBellPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Cancel still opens the notification history, so the bell leads there unless the
                // user goes on to grant the permission.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.permissions_notification_title))
                        .setMessage(getString(R.string.permissions_notification_description))
                        .setPositiveButton(getString(R.string.permissions_notification_allow), (dialog, which) -> {
                            dialog.dismiss();
                            // A previously denied permission is granted via the app settings screen
                            if (isPermissionRequested || shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                // The settings screen uses request code 1000, which nothing here
                                // handles. The badge catches up through invalidateMenu in
                                // onResume.
                                startActivityForResult(i, 1000);
                            } else
                                ActivityCompat.requestPermissions(ParentAppMainActivity.this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, REQUEST_BELL_CODE);
                        }).setNegativeButton(getString(R.string.permissions_notification_cancel),
                                (dialog, which) -> startActivity(NotificationMessageHistoryActivity.newInstance(ParentAppMainActivity.this, "home"))).show();
            }
        }
    }

    /**
     * Handler posts to the current thread's looper, so the menu is rebuilt after the current
     * callback (dialog click, resume, permission result) has returned.
     */
    private void invalidateMenu() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the menu on every resume, so the badge reflects a permission granted in system
        // settings.
        invalidateMenu();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.HOME.toEvent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_notifications);
        View actionView = item.getActionView();
        View badgeView = actionView.findViewById(R.id.badge);

        // A custom action view does not send taps to onOptionsItemSelected by itself, so the tap
        // is forwarded here by hand.
        actionView.setOnClickListener(v -> onOptionsItemSelected(item));

        // The badge shows only on Android 13+ when the permission is missing and the user has
        // already been asked, for example after Cancel in the start dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED && isPermissionAsked) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_member: {
                startActivity(AddMemberTutorialActivity.newInstance(this));
                return true;
            }
            case R.id.menu_notifications: {
                // Below Android 13 notifications need no runtime permission, so the history opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.POST_NOTIFICATIONS) !=
                            PackageManager.PERMISSION_GRANTED) {
                        showBellPermissionDialog();
                    } else startActivity(NotificationMessageHistoryActivity.newInstance(this, "home"));
                } else {
                    startActivity(NotificationMessageHistoryActivity.newInstance(this, "home"));
                }

                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result, granted or not, marks the permission as asked and requested. Later bell taps
        // therefore go to the settings route.
        isPermissionAsked = true;
        isPermissionRequested = true;
        if (requestCode == REQUEST_BELL_CODE || requestCode == REQUEST_START_CODE) {
            invalidateMenu();
        }
    }

    private void initViews() {
        setSupportActionBar(mMainToolbar);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.accent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A forced reload with no seed; the shared callback stops the spinner whatever the
                // outcome.
                mMemberService.getMemberProfiles(null, UpdateIntervalManager.UpdateInterval.FORCE, mLoadMembersCallback);
            }
        });
        mainLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });
    }

    private void logOut() {
        // deleteInstanceId blocks on network work, so it runs on the io scheduler; clearing and
        // navigating run on the main thread.
        Observable.fromCallable(() -> {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Goes through each stored seed list and deletes the seed of every profile in
                    // it.
                    for (List<MemberProfile> profiles : Storage.loadSeeds().values()) {
                        for (MemberProfile profile : profiles) {
                            Storage.deleteSeed(profile.getSeed());
                        }
                    }
                    // A fresh task at the welcome screen replaces this one, and finish closes this
                    // activity.
                    Intent intent = new Intent(this, WelcomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    if (mMembers != null) {
                        mMembers.clear();
                    }
                }, error -> {
                    // On failure no seed is deleted and this screen stays open.
                    Toast.makeText(this, "Somthing went wrong", Toast.LENGTH_LONG).show();
                });
    }


    private void showMembers(Set<MemberProfile> members) {
        // A late load callback after destroy would otherwise build cards for a screen that is
        // gone.
        if (isDestroyed()) {
            return;
        }
        runOnUiThread(() -> {
            mMemberContainer.removeAllViews();
        });
        for (MemberProfile memberProfile : members) {
            // Cards are tagged with the API id, and a profile whose id already has a view in the
            // container is skipped.
            if (mMemberContainer.findViewWithTag(memberProfile.getApiId()) != null) {
                continue;
            }
            MemberView memberView = new MemberView(this);
            memberView.setMember(memberProfile);
            memberView.setTag(memberProfile.getApiId());
            memberView.setOnMemberProfileActionListener(mOnMemberProfileActionListener);
            runOnUiThread(() -> {
                mMemberContainer.addView(memberView);
            });
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public int getTitleRes() {
        return R.string.activity_main_title;
    }

    /**
     * Asks the service for a renewal link for the member's API id and seed, then opens
     * UpdateProfileActivity with it. A network failure shows the no-connection dialog; any other
     * error shows a toast.
     */
    private void requestProfileUpdate(MemberProfile member) {
        mMemberService.getProfileRenewalLink(member.getApiId(), member.getSeed(), new NetworkCallback<String>() {
            @Override
            public void onNetworkError() {
                AndroidNetworkManager.showNoNetworkConnectionDialog(ParentAppMainActivity.this);
            }

            @Override
            public void onSuccess(String renewalLink) {
                startActivity(UpdateProfileActivity.newInstance(ParentAppMainActivity.this, renewalLink));
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ParentAppMainActivity.this, R.string.unknown_error_please_try_again, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Linear search by API id. Returns null before the first load or when no profile matches, and
     * callers then ignore the tap.
     */
    private MemberProfile getMemberByApiId(long apiId) {
        if (mMembers == null) {
            return null;
        }
        for (MemberProfile memberProfile : mMembers) {
            if (memberProfile.getApiId() == apiId) {
                return memberProfile;
            }
        }
        return null;
    }

    /**
     * Every outcome stops the refresh spinner; only success replaces mMembers and rebuilds the
     * cards.
     */
    final NetworkCallback<Set<MemberProfile>> mLoadMembersCallback = new NetworkCallback<Set<MemberProfile>>() {
        @Override
        public void onSuccess(Set<MemberProfile> members) {
            mMembers = members;
            hideLoading();
            showMembers(mMembers);
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
        }

        @Override
        public void onNetworkError() {
            // Shows the no-connection dialog and keeps the current cards and mMembers unchanged.
            AndroidNetworkManager.showNoNetworkConnectionDialog(ParentAppMainActivity.this);
            hideLoading();
        }

        private void hideLoading() {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Each handler turns the API id back into a profile and opens the screen for that profile's
     * link. A stale id with no matching profile does nothing.
     */
    private final MemberView.OnMemberProfileActionListener mOnMemberProfileActionListener = new MemberView.OnMemberProfileActionListener() {

        @Override
        public void onScheduleClick(long memberApiId) {
            MemberProfile member = getMemberByApiId(memberApiId);
            if (member != null) {
                // Opens the schedule from the member's availability link, passing "home" as the
                // last argument as the notification history calls do.
                startActivity(ScheduleActivity.newInstance(ParentAppMainActivity.this, member.getAvailabilityLink(), "home"));
            }
        }

        @Override
        public void onAttendanceClick(long memberApiId) {
            MemberProfile member = getMemberByApiId(memberApiId);
            if (member != null) {
                startActivity(AttendanceReportActivity.newInstance(ParentAppMainActivity.this, member.getAttendanceLink()));
            }
        }

        @Override
        public void onProfileUpdateClick(long memberApiId) {
            MemberProfile member = getMemberByApiId(memberApiId);
            if (member != null) {
                requestProfileUpdate(member);
            }
        }

        @Override
        public void onCoachesContactsClick(long memberApiId) {
            MemberProfile member = getMemberByApiId(memberApiId);
            if (member != null) {
                startActivity(CoachContactsActivity.newInstance(ParentAppMainActivity.this, member.getCoachesLink()));
            }
        }
    };
}
