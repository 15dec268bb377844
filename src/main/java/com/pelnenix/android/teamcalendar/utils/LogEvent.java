package com.pelnenix.android.teamcalendar.utils;

import java.util.Locale;

/**
 * An analytics event, written to the log under {@link #TAG}.
 */
public class LogEvent {

    public static final String TAG = "LogEvent";

    public enum PageLoad {
        WELCOME, HOME, SCHEDULE, ATTENDANCE, CONTACTS, PROFILE, ADD_MEMBER_TUTORIAL, NOTIFICATION_HISTORY;

        public LogEvent toEvent() {
            return toEvent(null);
        }

        /**
         * The source names the screen that opened this page.
         */
        public LogEvent toEvent(String source) {
            return new LogEvent("page_load_" + name().toLowerCase(Locale.US) + (source == null ? "" : " source=" + source));
        }
    }

    private final String mText;

    private LogEvent(String text) {
        mText = text;
    }

    @Override
    public String toString() {
        return mText;
    }
}
