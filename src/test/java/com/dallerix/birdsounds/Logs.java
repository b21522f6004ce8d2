package com.dallerix.birdsounds;

import org.robolectric.shadows.ShadowLog;

/** Reads back what the screens logged, as Robolectric keeps it for the running test. */
final class Logs {

    private Logs() {
    }

    /** True when a line logged under the tag contains the text. */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** True when a hit sent to Google Analytics (the stand-in logs each one) contains the text. */
    static boolean analyticsLogged(String text) {
        return logged("GoogleAnalytics", text);
    }
}
