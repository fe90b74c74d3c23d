/*
 * Exercises the preview activity's menu under Robolectric: each test finds a button by its label,
 * clicks it, and inspects the intent the activity started or the toast it showed. onlyBrowser
 * turns on Robolectric's activity checking and registers a few foreign activities, so only chosen
 * kinds of intent resolve. That drives the fallback paths: the wallpaper chooser, web URLs, a
 * chooser around an unresolvable link, or a toast. chosen unwraps chooser intents so that the
 * share and mail tests can check the intent being offered.
 */
package com.obvario.forestwaterfall.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * The app's package, used to build store URIs and the wallpaper service's component name.
     */
    private static final String PKG = "com.obvario.forestwaterfall.pro";
    private PreviewActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
    }

    private ViewGroup menu() {
        // The menu is expected to be the first child of the content root; click casts each of its
        // children to Button.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Clicks the menu button that shows the label, as a user would, and returns what it started. */
    private Intent click(int label) {
        // Buttons are matched by their shown text against the label resource. The returned intent
        // is null when the click started nothing, which setWallpaperWithNoPickerShowsAToast relies
        // on.
        for (int i = 0; i < menu().getChildCount(); i++) {
            Button button = (Button) menu().getChildAt(i);
            if (button.getText().toString().equals(activity.getString(label))) {
                button.performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no button " + activity.getString(label));
    }

    /** Lets only the system's app chooser, the wallpaper chooser (if asked) and a browser take intents, as on a bare phone. */
    private void onlyBrowser(boolean withChooser) {
        // With checking on, startActivity throws for any intent that none of the registered
        // activities resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Registering ACTION_CHOOSER lets chooser intents built by the activity still start, while
        // bare market, fb or wallpaper intents do not.
        IntentFilter apps = new IntentFilter(Intent.ACTION_CHOOSER);
        apps.addCategory(Intent.CATEGORY_DEFAULT);
        addActivity("AppChooser", apps);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // Both schemes are accepted, because the fallback links use http for some rows and https
        // for others.
        web.addDataScheme("https");
        addActivity("Browser", web);
        // The live wallpaper chooser resolves only when asked, so set-wallpaper can be tested both
        // with and without its second fallback.
        if (withChooser) {
            IntentFilter chooser = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            chooser.addCategory(Intent.CATEGORY_DEFAULT);
            addActivity("Chooser", chooser);
        }
    }

    private void addActivity(String name, IntentFilter filter) {
        // Each foreign activity gets a distinct class name under one package, so registering
        // several does not clash.
        ComponentName component = new ComponentName("other.app", "other.app." + name);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Checks that a chooser was started and returns the intent that it offers. */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the intent it offers in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(uri), intent.getData());
    }

    @Test
    public void menuShowsAWordForEachHandler() {
        Set<String> words = new HashSet<>();
        for (int i = 0; i < menu().getChildCount(); i++) {
            String word = ((Button) menu().getChildAt(i)).getText().toString();
            assertFalse(word.trim().isEmpty());
            words.add(word);
        }
        // A HashSet is used, so duplicate labels would lower the count. Eight distinct labels
        // match the eight buttons clicked in the tests below.
        assertEquals(8, words.size());
    }

    @Test
    public void setWallpaperOpensThePickerForTheService() throws Exception {
        Intent intent = click(R.string.btnSetLWP);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The picker is told which service to preselect through EXTRA_LIVE_WALLPAPER_COMPONENT.
        ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(PKG, PKG + ".AndroidLauncher"), service);
        // getServiceInfo throws if the service is not declared, and the declared permission must
        // be BIND_WALLPAPER.
        assertEquals(Manifest.permission.BIND_WALLPAPER,
                activity.getPackageManager().getServiceInfo(service, 0).permission);
    }

    @Test
    public void setWallpaperFallsBackToTheChooser() {
        // The change-wallpaper picker cannot resolve here but the chooser can, so the click falls
        // back to the chooser and explains this with a toast.
        onlyBrowser(true);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(R.string.btnSetLWP).getAction());
        assertEquals(activity.getString(R.string.toastChooseWallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperWithNoPickerShowsAToast() {
        onlyBrowser(false);
        // With neither picker available nothing is started, and only the toast is shown.
        assertNull(click(R.string.btnSetLWP));
        assertEquals("Could not set wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpensPreferencesWithRequestCode2() {
        Intent intent = click(R.string.btnSettings);
        assertEquals(new ComponentName(activity, Preferences.class), intent.getComponent());
        // The settings screen is expected to be started for a result with request code 2.
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void rateAppOpensTheStore() {
        // Without activity checking, the market URI is started even though nothing could handle
        // it.
        assertView("market://details?id=" + PKG, click(R.string.btnRateApp));
    }

    @Test
    public void shareOffersTheStoreLinkAsText() {
        Intent send = chosen(click(R.string.btnShare));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ourPageOpensTheDeveloperPage() {
        assertView("market://dev?id=1234567890123456789", click(R.string.btnOurPage));
    }

    @Test
    public void facebookOpensTheApp() {
        assertView("fb://page/100000000000001", click(R.string.btnFacebook));
    }

    @Test
    public void mailOffersAMailtoWithTheAppNameAsSubject() {
        Intent mail = chosen(click(R.string.btnMail));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto data holds the app name as a URL-encoded subject and an empty body.
        assertEquals("mailto:support%40studio.example?subject=Forest%20Waterfall%20Pro&body=",
                mail.getData().toString());
    }

    @Test
    public void youTubeOpensTheChannelInTheApp() {
        Intent intent = click(R.string.btnYouTube);
        assertView("https://www.youtube.com/channel/UC0000000000000000000000", intent);
        // setPackage aims the view intent at the YouTube app rather than any browser.
        assertEquals("com.google.android.youtube", intent.getPackage());
    }

    @Test
    public void linksFallBackToTheWebWhereNoAppTakesThem() {
        // With only a browser, each link falls back to its web form.
        onlyBrowser(false);
        assertView("http://play.google.com/store/apps/details?id=" + PKG, click(R.string.btnRateApp));
        assertView("https://play.google.com/store/apps/dev?id=1234567890123456789", click(R.string.btnOurPage));
        assertView("http://www.facebook.com/SampleStudio", click(R.string.btnFacebook));
        Intent youTube = click(R.string.btnYouTube);
        assertView("https://www.youtube.com/channel/UC0000000000000000000000", youTube);
        // The YouTube fallback drops the package, so a browser can take the same https link.
        assertNull(youTube.getPackage());
    }

    @Test
    public void launchedWithAUrlOpensIt() {
        // A "URL" extra on the launch intent makes the activity open that link as soon as it
        // starts.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("URL", "https://example.org/news");
        PreviewActivity opened = Robolectric.buildActivity(PreviewActivity.class, launch).setup().get();
        assertView("https://example.org/news", shadowOf(opened).getNextStartedActivity());
    }

    @Test
    public void launchedWithAUrlThatNoAppTakesOffersAChooser() {
        // Nothing takes a market URI here, so the link is wrapped in a chooser, which the
        // registered app chooser resolves.
        onlyBrowser(false);
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("URL", "market://details?id=" + PKG);
        PreviewActivity opened = Robolectric.buildActivity(PreviewActivity.class, launch).setup().get();
        assertView("market://details?id=" + PKG, chosen(shadowOf(opened).getNextStartedActivity()));
    }
}
