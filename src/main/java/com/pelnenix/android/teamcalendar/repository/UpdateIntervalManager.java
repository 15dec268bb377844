package com.pelnenix.android.teamcalendar.repository;

/**
 * Tells whether a seed's members must be asked from the server.
 */
public class UpdateIntervalManager {

    /**
     * NORMAL takes stored members younger than {@link #UPDATE_INTERVAL_MS}; FORCE always asks.
     */
    public enum UpdateInterval {
        NORMAL, FORCE
    }

    public static final long UPDATE_INTERVAL_MS = 60 * 60 * 1000;

    public static boolean isUpdateNeeded(UpdateInterval interval, long updateTime) {
        return interval == UpdateInterval.FORCE || System.currentTimeMillis() - updateTime >= UPDATE_INTERVAL_MS;
    }
}
