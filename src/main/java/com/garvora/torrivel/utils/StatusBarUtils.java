/*
 * Fluent helper: with(activity).init() paints the status bar in colorPrimary. setStatusBarColor
 * needs API 21, and Context.getColor needs API 23.
 */
package com.garvora.torrivel.utils;

import android.app.Activity;

import com.torrivel.authenticator.R;

public class StatusBarUtils {
    private final Activity activity;

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public void init() {
        activity.getWindow().setStatusBarColor(activity.getColor(R.color.colorPrimary));
    }
}
