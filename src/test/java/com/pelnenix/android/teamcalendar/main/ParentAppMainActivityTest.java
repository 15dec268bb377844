/*
 * Runs the app under Robolectric against a ClubServer that is given a temporary copy of
 * stubs/clubserver/data, so tests can edit that data freely. Tests enter through the welcome or
 * main screen and use waitFor to idle the main looper until replies posted back by MemberService
 * arrive. They then check views, started intents, dialogs, toasts and logs. Started screens are
 * only recorded, so helpers build them from the captured intent.
 */
package com.pelnenix.android.teamcalendar.main;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.attendance.AttendanceReportActivity;
import com.pelnenix.android.teamcalendar.contacts.CoachContactsActivity;
import com.pelnenix.android.teamcalendar.notificationhistory.NotificationMessageHistoryActivity;
import com.pelnenix.android.teamcalendar.profile.UpdateProfileActivity;
import com.pelnenix.android.teamcalendar.repository.api.service.MemberService;
import com.pelnenix.android.teamcalendar.repository.local.Storage;
import com.pelnenix.android.teamcalendar.schedule.ScheduleActivity;
import com.pelnenix.android.teamcalendar.tutorial.AddMemberTutorialActivity;
import com.pelnenix.android.teamcalendar.utils.LogEvent;
import com.pelnenix.android.teamcalendar.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import clubserver.ClubServer;

/**
 * The app as it starts, against the club server stand-in on a copy of its data.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentAppMainActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private Path mData;
    private ClubServer mServer;

    @Before
    public void setUp() throws Exception {
        Path data = Paths.get("stubs/clubserver/data");
        mData = Files.createTempDirectory("clubserver");
        // Files.walk yields the root first, which relativizes to an empty path and maps onto mData
        // itself. It yields each directory before its contents, and copying a directory creates it
        // empty, so every folder exists before its files are copied in.
        for (Path file : (Iterable<Path>) Files.walk(data)::iterator) {
            Files.copy(file, mData.resolve(data.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        mServer = new ClubServer(0, mData);
        // MemberService reads this property on every request, so every server call the app makes
        // goes to this test's server.
        System.setProperty(MemberService.SERVER_PROPERTY, mServer.getAddress());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Starts the app by the link, or by its launcher for null.
     */
    private WelcomeActivity welcome(String link) {
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = link == null ? packageManager.getLaunchIntentForPackage(mContext.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        assertEquals(WelcomeActivity.class.getName(), intent.resolveActivity(packageManager).getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private ParentAppMainActivity open(Intent intent) {
        ParentAppMainActivity main = Robolectric.buildActivity(ParentAppMainActivity.class, intent).setup().get();
        // Members arrive asynchronously, so a non-null mMembers is taken as the end of the first
        // load.
        waitFor(() -> main.mMembers != null);
        return main;
    }

    private ParentAppMainActivity openLink(String seed) {
        return open(started(welcome("teamcalendar://login?seed=" + seed), ParentAppMainActivity.class));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to 10,000 ms, advancing the main looper by 20 ms a round so that results
        // posted to the main thread are delivered between checks. The assertion fails the test
        // once the deadline passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static MemberView memberView(ParentAppMainActivity main, long apiId) {
        // findViewWithTag compares with equals and apiId autoboxes to a Long, so this finds a view
        // only if it is tagged with its apiId as a Long.
        return (MemberView) main.mMemberContainer.findViewWithTag(apiId);
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // Some screens start another only after a server reply, hence the wait.
        // getNextStartedActivity then consumes the intent, so a later call sees the next one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertShowsLink(ParentAppMainActivity main, int buttonId, Class<? extends Activity> screen, String path) {
        memberView(main, 1).findViewById(buttonId).performClick();
        Activity shown = Robolectric.buildActivity(screen, started(main, screen)).setup().get();
        // Expects the server address followed by the path, such as schedule/1 for member 1.
        assertEquals(mServer.getAddress() + path, shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View bell(ParentAppMainActivity main) {
        return main.mMainToolbar.getMenu().findItem(R.id.menu_notifications).getActionView();
    }

    private static void refresh(ParentAppMainActivity main) throws Exception {
        // The refresh listener is private and setRefreshing does not call it. The test therefore
        // shows the spinner, reads the listener by reflection, and calls onRefresh as a swipe
        // would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        main.mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.mSwipeRefreshLayout)).onRefresh();
        // The screen is expected to stop the spinner when the reload ends, whether it succeeded or
        // failed.
        waitFor(() -> !main.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void welcomeOpensMainScreenForInvitationLinkOrStoredSeed() {
        // With nothing stored, a plain launch and a login link without a seed both leave the
        // welcome screen in place.
        assertEquals(null, shadowOf(welcome(null)).getNextStartedActivity());
        assertEquals(null, shadowOf(welcome("teamcalendar://login")).getNextStartedActivity());
        assertEquals("family-a", started(welcome("teamcalendar://login?seed=family-a"), ParentAppMainActivity.class).getStringExtra("seed"));
        Storage.saveSeed("family-a", "[]");
        // Once a seed is stored, a plain launch forwards too, with no seed extra.
        assertEquals(null, started(welcome(null), ParentAppMainActivity.class).getStringExtra("seed"));
    }

    @Test
    public void mainScreenSetsTitleBindsViewsAndLogsItsPageLoad() {
        ParentAppMainActivity main = open(ParentAppMainActivity.newInstance(mContext, null));
        assertEquals(mContext.getString(R.string.activity_main_title), main.mMainToolbar.getTitle());
        // PageLoad.toEvent adds no source suffix for a null source, so the expected log text is
        // exactly page_load_home.
        assertTrue(ShadowLog.getLogsForTag(LogEvent.TAG).stream().anyMatch(log -> log.msg.equals("page_load_home")));
    }

    @Test
    public void showsMembersOfEverySeedOnceWithClubsLetterAndPicture() {
        // An unknown seed is expected to show nothing and store nothing, as loadMembers does when
        // the server answers 404.
        assertEquals(0, openLink("nobody").mMemberContainer.getChildCount());
        assertTrue(Storage.loadSeeds().isEmpty());
        openLink("family-a");
        ParentAppMainActivity main = openLink("family-b");
        // Opening family-b keeps family-a stored, so the members of both seeds are expected, three
        // views in all.
        assertEquals(3, main.mMemberContainer.getChildCount());
        MemberView anna = memberView(main, 1);
        assertEquals("anna Berg", anna.mMemberViewName.getText().toString());
        // The expected text puts each club on its own line, with its group tags in parentheses
        // after the club's name.
        assertEquals("Eagles (U12,U14)\nSwim Club", anna.mMemberViewClubs.getText().toString());
        assertEquals("A", anna.mMemberViewIconLetter.getText().toString());
        // Member 1's letter is expected to disappear once its picture shows. Member 2 keeps its
        // letter on the colour picked for apiId 2: 2 % 4 = 2 gives member_green.
        waitFor(() -> anna.mMemberViewIconLetter.getVisibility() == View.GONE);
        MemberView ben = memberView(main, 2);
        assertEquals(View.VISIBLE, ben.mMemberViewIconLetter.getVisibility());
        assertEquals(mContext.getColor(R.color.member_green), ((ColorDrawable) ben.mMemberViewIcon.getDrawable()).getColor());

        // With no active network, MemberService calls onNetworkError before sending any request,
        // so the no-network dialog is expected.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ParentAppMainActivity.class, ParentAppMainActivity.newInstance(mContext, null)).setup();
        assertEquals(mContext.getString(R.string.no_network_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void refreshAsksTheServerWhileTheFirstLoadTakesStoredMembers() throws Exception {
        openLink("family-a");
        Path members = mData.resolve("family-a/members.json");
        Files.writeString(members, Files.readString(members).replace("Berg", "Holm"));
        ParentAppMainActivity main = open(ParentAppMainActivity.newInstance(mContext, null));
        // The stored members are under UPDATE_INTERVAL_MS (3,600,000 ms) old, so the first load is
        // expected to reuse them and keep the old name.
        assertEquals("anna Berg", memberView(main, 1).mMemberViewName.getText().toString());
        refresh(main);
        assertEquals("anna Holm", memberView(main, 1).mMemberViewName.getText().toString());
        mServer.stop();
        // With the server stopped, the refresh only has to end, because waitFor inside refresh
        // fails the test if the spinner stays on.
        refresh(main);
    }

    @Test
    public void scheduleButtonShowsAvailabilityLink() {
        assertShowsLink(openLink("family-a"), R.id.memberViewScheduleButton, ScheduleActivity.class, "schedule/1");
    }

    @Test
    public void attendanceButtonShowsAttendanceLink() {
        assertShowsLink(openLink("family-a"), R.id.memberViewAttendanceButton, AttendanceReportActivity.class, "attendance/1");
    }

    @Test
    public void contactsButtonShowsCoachesLink() {
        assertShowsLink(openLink("family-a"), R.id.memberViewContactsButton, CoachContactsActivity.class, "coaches/1");
    }

    @Test
    public void profileButtonOpensRenewalLinkOrTellsOfTheError() {
        ParentAppMainActivity main = openLink("family-a");
        // The profile button first asks the server for a renewal link, so started must wait for
        // that reply.
        assertShowsLink(main, R.id.memberViewProfileButton, UpdateProfileActivity.class, "profile/1");
        mServer.stop();
        memberView(main, 1).findViewById(R.id.memberViewProfileButton).performClick();
        // With no server, the renewal request fails and onError is expected to show the generic
        // error toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(mContext.getString(R.string.unknown_error_please_try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addMemberOpensTheTutorial() {
        ParentAppMainActivity main = openLink("family-a");
        shadowOf(main).clickMenuItem(R.id.menu_add_member);
        started(main, AddMemberTutorialActivity.class);
    }

    @Test
    public void bellListsTheMessagesOfEveryStoredSeed() {
        openLink("family-a");
        ParentAppMainActivity main = openLink("family-b");
        bell(main).performClick();
        Intent history = started(main, NotificationMessageHistoryActivity.class);
        ListView list = Robolectric.buildActivity(NotificationMessageHistoryActivity.class, history).setup().get()
                .findViewById(R.id.notificationList);
        waitFor(() -> list.getAdapter() != null);
        // Messages from both stored seeds are merged, two in all. The newest comes first because
        // getNotificationMessages sorts the date-prefixed texts in reverse order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2026-12-12\nLakeside FC: no training on Monday.", list.getAdapter().getItem(0));
    }

    @Test
    public void bellWithoutPermissionAsksFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(POST_NOTIFICATIONS);
        ShadowPackageManager packageManager = shadowOf(mContext.getPackageManager());
        // With the rationale flag set, the bell is expected to explain first. Declining still
        // opens the history, while accepting opens the app's system settings.
        packageManager.setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        ParentAppMainActivity main = openLink("family-a");
        bell(main).performClick();
        clickDialogButton(BUTTON_NEGATIVE);
        started(main, NotificationMessageHistoryActivity.class);
        bell(main).performClick();
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        packageManager.setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, false);
        // Without the rationale flag, accepting is expected to request the permission instead.
        bell(main).performClick();
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals(POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Reports a denial as the system would. After it, accepting is expected to open the
        // settings again rather than ask.
        main.onRequestPermissionsResult(222, new String[]{POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        bell(main).performClick();
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void startPromptAllowRequestsAndCancelShowsTheBadge() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(POST_NOTIFICATIONS);
        ParentAppMainActivity main = openLink("family-a");
        // The start prompt appears at once with the badge hidden, and cancelling it is expected to
        // show the badge.
        assertEquals(View.GONE, bell(main).findViewById(R.id.badge).getVisibility());
        clickDialogButton(BUTTON_NEGATIVE);
        waitFor(() -> bell(main).findViewById(R.id.badge).getVisibility() == View.VISIBLE);
        ParentAppMainActivity again = openLink("family-a");
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals(POST_NOTIFICATIONS, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void logOutDeletesEverySeedAndOpensWelcome() {
        ParentAppMainActivity main = openLink("family-a");
        main.mainLogoutButton.performClick();
        // Logging out is expected to start the welcome screen with FLAG_ACTIVITY_CLEAR_TASK,
        // finish the main screen and delete every stored seed.
        assertTrue((started(main, WelcomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertTrue(Storage.loadSeeds().isEmpty());
    }
}
