/*
 * Joins the parts with the delimiter between them, using Android's TextUtils.
 */
package com.pelnenix.android.teamcalendar.utils;

import android.text.TextUtils;

public class Utils {

    public static String join(String delimiter, Iterable<String> parts) {
        return TextUtils.join(delimiter, parts);
    }
}
