/*
 * Tests the Languages settings screen. Its spinner holds a prompt followed by 42 languages.
 * Picking a language shows a toast, logs an event and switches the locale of both the activity and
 * the application. Later screens, the home screen and the slideshow's speech, are then expected to
 * use that locale. The screen's button and the Back key each start Dash.
 */
package com.dallerix.birdsounds;

import static com.dallerix.birdsounds.Logs.analyticsLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    @Test
    public void spinnerListsThePromptAndFortyTwoLanguages() {
        Languages screen = Robolectric.buildActivity(Languages.class).setup().get();
        // Runs work posted to the main looper, such as the spinner's first selection callback,
        // before anything is checked.
        ShadowLooper.idleMainLooper();
        Spinner spinner = screen.findViewById(R.id.spinner1);
        // 43 items means position 0 is the prompt and positions 1 to 42 are languages, so Zulu at
        // 42 is the last entry.
        assertEquals(43, spinner.getCount());
        assertEquals("Select a language", spinner.getItemAtPosition(0).toString());
        assertEquals("English", spinner.getItemAtPosition(1).toString());
        assertEquals("Zulu", spinner.getItemAtPosition(42).toString());
        // The prompt, selected at start, changes nothing.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(analyticsLogged("screen=Bird Sounds Language Settings {&t=screenview}"));
    }

    @Test
    public void pickingALanguageSwitchesTheLocaleAndKeepsIt() {
        Languages screen = Robolectric.buildActivity(Languages.class).setup().get();
        ShadowLooper.idleMainLooper();
        Spinner spinner = screen.findViewById(R.id.spinner1);
        // Position 15 is expected to be French, which the next assertion confirms.
        spinner.setSelection(15);
        // The selection listener runs through the main looper, so the looper is idled before the
        // toast and locale are read.
        ShadowLooper.idleMainLooper();
        assertEquals("French", spinner.getSelectedItem().toString());
        assertEquals("You have selected French", ShadowToast.getTextOfLatestToast());
        assertTrue(analyticsLogged("&ec=French Lang Selected"));
        assertEquals("fr", screen.getResources().getConfiguration().locale.getLanguage());
        // The application's configuration is checked as well, because the activities built below
        // read their locale after this screen has set it.
        assertEquals("fr", screen.getApplication().getResources().getConfiguration().locale
                .getLanguage());

        // Kept: a newly started home screen and the slideshow's voice use it.
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals("fr", home.getResources().getConfiguration().locale.getLanguage());
        // The category extra is needed only to start the slideshow; the assertion is about its
        // speech language.
        Intent pets = new Intent(screen, BirdsSlideshow.class).putExtra("category", "pets");
        Robolectric.buildActivity(BirdsSlideshow.class, pets).setup();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine never initialises by itself under Robolectric. Calling onInit with SUCCESS
        // runs the slideshow's init code, which is where the language gets applied.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("fr", shadowOf(tts).getCurrentLanguage().getLanguage());
    }

    @Test
    public void buttonOpensDash() {
        Languages screen = Robolectric.buildActivity(Languages.class).setup().get();
        screen.findViewById(R.id.button1).performClick();
        assertEquals(Dash.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensDash() {
        Languages screen = Robolectric.buildActivity(Languages.class).setup().get();
        // A key-down for Back is dispatched through the activity. The screen must start Dash in
        // response, not only close.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Dash.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
