/*
 * Checks the tutorial sequences: MixerActivity's three-step showcase, and a ShowcaseSequence built
 * by hand. Each item is a MaterialShowcaseView added to the window's decor view; shown() finds it
 * there and showsText() searches its view tree for a text. Completion is stored in the
 * showcase_sequences preferences under the sequence's id, and clearPrefs wipes them before each
 * test so every sequence starts as unseen.
 */
package com.evrorex.photogridmixer.Showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrorex.photogridmixer.MixerActivity;
import com.evrorex.photogridmixer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseSequenceTest {

    private SharedPreferences prefs;

    @Before
    public void clearPrefs() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("showcase_sequences", Context.MODE_PRIVATE);
        // commit writes the clear synchronously, before any activity reads the preferences.
        prefs.edit().clear().commit();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the first showcase found among the decor view's children, or null when none is on
     * screen.
     */
    private static MaterialShowcaseView shown(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) return (MaterialShowcaseView) decor.getChildAt(i);
        }
        return null;
    }

    /**
     * A depth-first search needing an exact match on a TextView's whole text.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void mixerTutorialRunsOnceInOrder() {
        MixerActivity mixer = Robolectric.buildActivity(MixerActivity.class).setup().get();
        // The first of the three items must be on screen once this wait has run.
        idle(500 + 200);
        int[] contents = {R.string.addphoto, R.string.addphoto1, R.string.addphoto2};
        String[] buttons = {"NEXT", "NEXT", "CONTINUE"};
        for (int i = 0; i < 3; i++) {
            MaterialShowcaseView item = shown(mixer);
            assertTrue("item " + i, showsText(item, mixer.getString(contents[i])));
            assertEquals(buttons[i], item.getDismissButton().getText().toString());
            item.getDismissButton().performClick();
            // Dismissing removes the item at once; the next one is looked for only after 200 ms of
            // looper time.
            assertNull(shown(mixer));
            idle(200);
        }
        assertNull(shown(mixer));
        // The finished sequence is stored under the key MixerActivity, so a second MixerActivity
        // shows nothing even after two seconds.
        assertTrue(prefs.getBoolean("MixerActivity", false));

        MixerActivity again = Robolectric.buildActivity(MixerActivity.class).setup().get();
        idle(2000);
        assertNull(shown(again));
    }

    @Test
    public void listenerSeesEachShownItemAndNullTargetIsSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View first = new View(activity);
        View last = new View(activity);
        List<Object> seen = new ArrayList<>();
        ShowcaseConfig config = new ShowcaseConfig();
        // With a 100 ms delay, each item is on screen after one idle(100).
        config.setDelay(100);
        ShowcaseSequence sequence = new ShowcaseSequence(activity, "plain");
        sequence.setConfig(config);
        sequence.setOnItemShownListener((view, position) -> {
            seen.add(position);
            seen.add(view);
        });
        sequence.addSequenceItem(first, "A", "a", "NEXT");
        // The item with a null target is skipped: the listener sees positions 0 and 2, and the
        // second showcase shown carries C.
        sequence.addSequenceItem(null, "B", "b", "NEXT");
        sequence.addSequenceItem(last, "C", "c", "DONE");
        sequence.start();
        idle(100);
        MaterialShowcaseView one = shown(activity);
        one.getDismissButton().performClick();
        idle(100);
        MaterialShowcaseView two = shown(activity);
        // The listener adds the position before the view, giving the order 0, one, 2, two.
        assertEquals(List.of(0, one, 2, two), seen);
        assertTrue(showsText(two, "C"));
        two.getDismissButton().performClick();
        idle(100);
        // Dismissing the last item stores completion under the sequence id plain.
        assertTrue(prefs.getBoolean("plain", false));
    }
}
