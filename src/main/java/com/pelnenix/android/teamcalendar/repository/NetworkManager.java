/*
 * Tells whether a network connection is up before a request starts.
 */
package com.pelnenix.android.teamcalendar.repository;

public interface NetworkManager {

    boolean isNetworkAvailable();
}
