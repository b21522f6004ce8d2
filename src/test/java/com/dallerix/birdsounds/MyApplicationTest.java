package com.dallerix.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * ProcessLifecycleOwner is one per sandbox, not per test: every earlier test's MyApplication is
 * still among its observers and logs a foreground hit of its own on each start. So the end-to-end
 * test counts no hits; the adapter's once-per-start rule is checked on this test's application.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private static final String FOREGROUND =
            "{&t=event, &ec=Bird Sounds Foreground, &ea=Bird Sounds Foreground, &el=Send event example}";

    @Test
    public void firstScreenStartIsTrackedAsForegroundThroughTheProcessLifecycle() {
        // The system starts the process lifecycle through its provider.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        assertEquals(0, foregroundHits());

        ActivityController<Rateus> screen = Robolectric.buildActivity(Rateus.class).setup();
        assertSame(screen.get().getApplication(), MyApplication.getInstance());
        assertTrue(hits().contains("UA-XXXXXXXX-X screen=Bird Sounds Rateus {&t=screenview}"));
        // this test's application observes last, so its hit (its tracker's screen) comes last
        List<String> hits = hits();
        assertEquals("UA-XXXXXXXX-X screen=Bird Sounds Rateus " + FOREGROUND, hits.get(hits.size() - 1));
        // leave the process lifecycle in the background for later tests
        screen.pause().stop().destroy();
    }

    @Test
    public void adapterCallsOnMoveToForegroundOncePerStartOnly() {
        MyApplication_LifecycleAdapter adapter = new MyApplication_LifecycleAdapter(MyApplication.getInstance());
        for (Lifecycle.Event event : Lifecycle.Event.values()) {
            // as the process lifecycle calls a single generated adapter: a pass, then the any-event pass
            adapter.callMethods(ProcessLifecycleOwner.get(), event, false, null);
            adapter.callMethods(ProcessLifecycleOwner.get(), event, true, null);
        }
        assertEquals(1, foregroundHits());
    }

    private static List<String> hits() {
        return ShadowLog.getLogsForTag("GoogleAnalytics").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }

    private static long foregroundHits() {
        return hits().stream().filter(hit -> hit.endsWith(FOREGROUND)).count();
    }
}
