/*
 * Stand-in for the Google+ PlusOneButton: the Google+ service no longer exists, so the button is
 * an empty view that only logs the URL and request code it is initialized with.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public final class PlusOneButton extends FrameLayout {

    public PlusOneButton(Context context) {
        super(context);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode) {
        Log.i("PlusOneButton", "initialize " + url + " request code " + activityRequestCode);
    }
}
