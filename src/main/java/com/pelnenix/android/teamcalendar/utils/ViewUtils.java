/*
 * Holds small view helpers: setting a background without losing padding, and switching a view
 * between shown and gone.
 */
package com.pelnenix.android.teamcalendar.utils;

import android.view.View;

public class ViewUtils {

    /**
     * Puts back the padding that the background drawable replaces.
     */
    public static void setBackgroundKeepPadding(View view, int backgroundRes) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(backgroundRes);
        view.setPadding(left, top, right, bottom);
    }

    public static void setVisibility(View view, boolean visible) {
        // Hidden views use GONE, so they also give up their space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
