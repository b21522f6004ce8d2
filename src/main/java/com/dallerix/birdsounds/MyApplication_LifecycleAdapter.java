/*
 * Forwards lifecycle events to the held MyApplication and acts only on ON_START; every other event
 * and every catch-all dispatch does nothing.
 */
package com.dallerix.birdsounds;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated lifecycle adapter that calls MyApplication.onMoveToForeground on ON_START.
 */
public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication application;

    MyApplication_LifecycleAdapter(MyApplication application) {
        this.application = application;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                                                boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) return;
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger the method is always called; with one, the call runs only when the
            // logger approves that method name and call type.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                application.onMoveToForeground();
            }
            return;
        }
    }
}
