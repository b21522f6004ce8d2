package com.dallerix.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.androidquery.callback.AjaxCallback;

import example.birdsounds.MessageServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * NotificationService end to end: its Timer's first run, the Handler on the main looper, AQuery's
 * background request to the message server stand-in, and the callback back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private MessageServer server;

    @Before
    public void startMessageServer() throws Exception {
        server = new MessageServer(Integer.getInteger("socksProxyPort"));
    }

    @After
    public void stopServerAndTimer() throws Exception {
        server.close();
        // The service's Timer is static and never cancelled: drop this test's minute polls so they
        // can't run into later tests.
        Field timer = NotificationService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(null)).cancel();
        timer.set(null, new Timer());
    }

    @Test
    public void newMessageIsNotifiedOnceAndTheSameMessageAgainIsNot() {
        server.serveMessage("Cuckoos are back");
        Robolectric.buildService(NotificationService.class).create();
        assertTrue(idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10_000));

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = shadowOf(notifications).getNotification("Title", 0);
        assertEquals(posted.get(0), notification);
        assertEquals("Bird Sounds", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Cuckoos are back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(Dash.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Cuckoos are back", new Notificationpref(context).getData());

        // Tapped away; the service starts again (Dash opened again) and polls the same message.
        notifications.cancelAll();
        Robolectric.buildService(NotificationService.class).create();
        waitForPolls(2);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void stoppingTheServiceCancelsItsMinutePoll() throws Exception {
        server.serveMessage("Wrens nest");
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class).create();
        // Its first poll has run, so its next one waits a minute on the timer.
        waitForPolls(1);
        service.destroy();
        Field timer = NotificationService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // purge() drops and counts the cancelled tasks: the stopped service's poll.
        assertEquals(1, ((Timer) timer.get(null)).purge());
    }

    @Test
    public void badJsonOrNoNetworkPostsNothing() {
        server.serveBody("<html>Service unavailable</html>");
        Robolectric.buildService(NotificationService.class).create();
        waitForPolls(1);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("", new Notificationpref(context).getData());

        server.serveMessage("Owls at dusk");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Robolectric.buildService(NotificationService.class).create();
        assertFalse(idleUntil(() -> server.requests() > 1, 1_000));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** Waits until the server has answered that many polls and AQuery has handed back each answer. */
    private void waitForPolls(int polls) {
        assertTrue(idleUntil(() -> server.requests() >= polls && AjaxCallback.getActiveCount() == 0, 10_000));
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper (where the service's Handler and AQuery's callbacks run) until done. */
    private static boolean idleUntil(BooleanSupplier done, int millis) {
        // real time, counted in 20 ms sleeps
        for (int i = 0; i < millis / 20; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }
}
