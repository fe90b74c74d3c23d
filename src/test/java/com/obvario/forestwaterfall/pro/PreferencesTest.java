/*
 * Drives the settings activity under Robolectric the way a user would: it taps rows through the
 * activity's list view, picks entries in the dialogs those rows open, moves slider seek bars and
 * presses dialog buttons. It then checks the stored values, row summaries and icons, toasts and
 * started intents. Each test opens a fresh activity in open() and reads the same "preferences"
 * SharedPreferences file the screen writes, so assertions see only what was actually persisted.
 * Every click is followed by idling the main looper, so that posted listener work and dialogs
 * finish before the checks run.
 */
package com.obvario.forestwaterfall.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * Rebuilt before each test by open(), and rebuilt again by tests that change stored values and
     * then call open() themselves.
     */
    private Preferences activity;
    private SharedPreferences stored;

    @Before
    public void open() {
        // setup() runs the create, start and resume steps, so the preference screen and its list
        // view exist before any row is tapped.
        activity = Robolectric.buildActivity(Preferences.class).setup().get();
        // Reads the same private file the screen persists to, so a value written by a tap is
        // visible here without going through the activity.
        stored = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** Taps the settings row with the key, as a user would. */
    @SuppressWarnings("deprecation")
    private Preference tapRow(String key) {
        // Rows are looked up by key in the root adapter, and the index found there is the position
        // passed to performItemClick on the activity's list view.
        ListAdapter rows = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (key.equals(((Preference) rows.getItem(i)).getKey())) {
                activity.getListView().performItemClick(null, i, 0);
                // Idling runs the click handling posted to the main looper, so a dialog is already
                // showing when ShadowDialog.getLatestDialog is called.
                shadowOf(Looper.getMainLooper()).idle();
                return (Preference) rows.getItem(i);
            }
        }
        // A key missing from the screen fails the test here with its name, instead of failing
        // later with a null row.
        throw new AssertionError("no row " + key);
    }

    /** Taps a list row and picks the entry at the index in its dialog. */
    private Preference choose(String key, int index) {
        // The tap opens the row's list dialog; the index picks the entry at that position, and the
        // following idle lets the change listener update summary, icon, stored value and toast.
        Preference row = tapRow(key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    private static int iconOf(Preference row) {
        // getCreatedFromResId returns the drawable resource id the icon was loaded from, so it can
        // be compared directly with R.drawable ids.
        return shadowOf(row.getIcon()).getCreatedFromResId();
    }

    /**
     * Depth-first search that returns the first SeekBar in the tree, or null. It is needed because
     * the dialog wraps the view built by onCreateDialogView inside its own containers.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        // The instanceof check sits in the loop condition, so a leaf view that is not a SeekBar
        // ends the search for that branch immediately.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void choosingASkyShowsItAndTurnsAutoTimeOff() {
        Preference sky = choose("imageList", 9);
        assertEquals("Evening night", sky.getSummary());
        assertEquals(R.drawable.ic_sky_9, iconOf(sky));
        assertEquals("9", stored.getString("imageList", null));
        // The default of true means this passes only if false was really written when the sky was
        // chosen.
        assertFalse(stored.getBoolean("cbOnOffAutoTime", true));
        assertEquals(activity.getString(R.string.prefAutoBackgroundIsOff), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingASkyWithAutoTimeOffShowsNoToast() {
        // commit writes the flag synchronously, and reopening makes the new activity start from
        // auto time already off.
        stored.edit().putBoolean("cbOnOffAutoTime", false).commit();
        open();
        choose("imageList", 2);
        assertEquals("2", stored.getString("imageList", null));
        // Robolectric resets toasts between tests, so null means the choice showed none at all.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void skyRowOpensWithTheStoredChoice() {
        // Nothing was stored by this test, so the row shows its default entry, index 5.
        Preference sky = activity.findPreference("imageList");
        assertEquals("Afternoon", sky.getSummary());
        assertEquals(R.drawable.ic_sky_5, iconOf(sky));
    }

    @Test
    public void autoTimeToastsOffAndOn() {
        tapRow("cbOnOffAutoTime");
        // The switch starts on by default; each tap flips the stored value and shows the matching
        // toast.
        assertFalse(stored.getBoolean("cbOnOffAutoTime", true));
        assertEquals(activity.getString(R.string.prefAutoBackgroundIsOff), ShadowToast.getTextOfLatestToast());
        tapRow("cbOnOffAutoTime");
        assertTrue(stored.getBoolean("cbOnOffAutoTime", false));
        assertEquals(activity.getString(R.string.prefAutoBackgroundIsOn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollSpeedShowsItsChoice() {
        Preference speed = choose("imageListScrollSpeed", 2);
        assertEquals("Fast", speed.getSummary());
        assertEquals(R.drawable.scrollingspeed2, iconOf(speed));
        assertEquals("2", stored.getString("imageListScrollSpeed", null));
    }

    @Test
    public void viewShowsItsChoiceAndAsksToRotate() {
        Preference view = choose("imageListView", 0);
        assertEquals(R.drawable.ic_view_0, iconOf(view));
        assertEquals("0", stored.getString("imageListView", null));
        assertEquals(activity.getString(R.string.prefRotateYourDevice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesAreStoredForTheWallpaper() {
        // All nine switches are expected to start on. Reading with the opposite default after the
        // tap proves that false was actually stored.
        for (String key : new String[] {"cbMusic", "cbClouds", "cbBird", "cbBalloons", "cbBatterflies",
                "cbTree", "cbRainbow", "cbSetCustomScrolling", "cbSet3dRotation"}) {
            assertTrue(key, stored.getBoolean(key, false));
            tapRow(key);
            assertFalse(key, stored.getBoolean(key, true));
        }
    }

    @Test
    public void slidersStoreTheirValueAsAnInt() {
        // These values exist before any slider is opened, because SeekBarPreference persists its
        // default in onSetInitialValue when nothing is restored.
        assertEquals(3, stored.getInt("sbCloudsSpeed", -1));
        assertEquals(8, stored.getInt("sbStarFall", -1));
        tapRow("sbStars");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = findSeekBar(dialog.getWindow().getDecorView());
        // The maximum 8 comes from the row's android:max, and the progress is the persisted
        // default.
        assertEquals(8, bar.getMax());
        assertEquals(8, bar.getProgress());
        bar.setProgress(3);
        // The positive button reaches onDialogClosed(true), which calls the change listener and
        // then persistInt with the bar's progress.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, stored.getInt("sbStars", -1));
    }

    @Test
    public void sliderCancelKeepsTheValue() {
        tapRow("sbStarFall");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findSeekBar(dialog.getWindow().getDecorView()).setProgress(12);
        // The negative button closes the dialog with positiveResult false, so the moved progress
        // is dropped and the stored 8 stays.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, stored.getInt("sbStarFall", -1));
    }

    /**
     * Taps a link row and returns the URI of the VIEW intent the activity started.
     */
    private Uri opened(String key) {
        tapRow(key);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void linksOpenTheirApps() {
        // By default Robolectric does not check whether an activity can take an intent, so each
        // row starts its first-choice market or fb URI.
        assertEquals(Uri.parse("market://details?id=com.obvario.forestwaterfall.pro"), opened("keyRateApp"));
        assertEquals(Uri.parse("market://details?id=com.obvario.winterholiday.pro"), opened("keyGetPro"));
        assertEquals(Uri.parse("market://search?q=pub:SampleStudio"), opened("keyGetNew"));
        assertEquals(Uri.parse("fb://page/100000000000001"), opened("keyFB"));
    }

    @Test
    public void linksFallBackToTheWebWhereNoAppTakesThem() {
        // With checking on, startActivity throws when no activity resolves the intent. Only an
        // http browser is registered, so market and fb links fail and the rows fall back to web
        // URIs.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("other.app", "other.app.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.obvario.forestwaterfall.pro"), opened("keyRateApp"));
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.obvario.winterholiday.pro"), opened("keyGetPro"));
        assertEquals(Uri.parse("http://play.google.com/store/apps/dev?id=1234567890123456789"), opened("keyGetNew"));
        assertEquals(Uri.parse("http://www.facebook.com/SampleStudio"), opened("keyFB"));
    }
}
