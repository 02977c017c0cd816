/*
 * Checks the start screen under Robolectric: its title, link and list rows, the activities or
 * store pages its rows and menu start, the interstitial on return from a calculator, each
 * calculator's banner, and the saved language on every screen. Ad events are counted from log
 * lines under the tag Ads, and the language test resets the shared application resources between
 * screens.
 */
package com.bribevan.tvmfinancialcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Native graphics mode lets root.draw render real pixels into the bitmap that start() saves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Order matches the list: row i opens CALCULATORS[i] for i from 0 to 5.
     */
    private static final Class<?>[] CALCULATORS = {
            SI.class, SingleSum.class, FutureValueAnnuity.class,
            PresentValueAnnuity.class, NPV.class, ConvertRate.class};

    /** The main screen and the start command, saved as target/main-screen.png. */
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Time Value of Money", activity.getTitle().toString());
        TextView address = activity.findViewById(R.id.version2);
        // The address text must be a Spannable carrying a URLSpan; only the first span's target is
        // checked.
        URLSpan[] links = ((Spannable) address.getText()).getSpans(0, address.length(), URLSpan.class);
        assertEquals("http://finance-app.example", links[0].getURL());
        ListView list = activity.findViewById(R.id.about_list);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Simple Interest", list.getAdapter().getItem(0));
        assertEquals("More apps from the Developer", list.getAdapter().getItem(7));

        View root = activity.getWindow().getDecorView();
        // The root's width and height must be non-zero here, as createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist in the working directory, or FileOutputStream
        // throws and the test fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Rows 0-5 open their calculators, rows 6 and 7 the store pages. */
    @Test
    public void listRowsOpenCalculatorsAndStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.about_list);
        for (int i = 0; i < CALCULATORS.length; i++) {
            // Each click queues one started intent; getNextStartedActivity takes it off the queue,
            // so every check sees only its own row's intent.
            list.performItemClick(null, i, i);
            assertEquals(CALCULATORS[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        list.performItemClick(null, 6, 6);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Row 6 opens the store page of this app's own package through an ACTION_VIEW intent.
        assertEquals("market://details?id=com.bribevan.tvmfinancialcalculator", store.getDataString());
        list.performItemClick(null, 7, 7);
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The options menu. */
    @Test
    public void optionsMenuOpensSettingsHelpAndPrivacyPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem runs the menu handler as a tap would; the third item opens a web page
        // through ACTION_VIEW instead of an activity.
        shadowOf(activity).clickMenuItem(R.id.settings_menu);
        assertEquals(MainSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.help_menu);
        assertEquals(Help.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.privacy_policy_menu);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://finance-app.example/privacy.html", privacy.getDataString());
    }

    /** The interstitial shows once on the return from a calculator, and not again. */
    @Test
    public void interstitialShowsOnceAfterACalculator() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // No interstitial is shown on the first start, before any calculator has been opened.
        assertEquals(0, interstitialsShown());
        ((ListView) controller.get().findViewById(R.id.about_list)).performItemClick(null, 0, 0);
        // Pausing and resuming stands for leaving to the calculator and coming back; the started
        // calculator itself is never run.
        controller.pause().resume();
        assertEquals(1, interstitialsShown());
        controller.pause().resume();
        assertEquals(1, interstitialsShown());
    }

    /**
     * Counts log lines with tag Ads whose message equals that exact string.
     */
    private static long interstitialsShown() {
        return ShadowLog.getLogsForTag("Ads").stream()
                .filter(log -> log.msg.equals("interstitial interstitial-ad-unit-placeholder")).count();
    }

    /** Every calculator sizes, adds and loads its banner. */
    @Test
    public void everyCalculatorLoadsABanner() {
        for (Class<?> calculator : CALCULATORS) {
            // Clearing first keeps one screen's banner line out of the next screen's count.
            ShadowLog.clear();
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) calculator).setup().get();
            // Exactly one banner line per screen: a unit name with any prefix, a numeric width and
            // a height of 50.
            assertEquals(1, ShadowLog.getLogsForTag("Ads").stream()
                    .filter(log -> log.msg.matches("banner .*-ad-unit-placeholder \\d+x50")).count());
        }
    }

    /** Every screen applies the saved language; the menu recreates itself when it changed. */
    @Test
    public void savedLanguageIsAppliedAndAChangeRecreates() {
        // commit writes synchronously, so the value is stored before the first screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("locale_lang", "fr").commit();
        for (Class<?> screen : CALCULATORS) {
            Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
            assertEquals("fr", language());
            Resources resources = RuntimeEnvironment.getApplication().getResources();
            Configuration english = new Configuration(resources.getConfiguration());
            english.setLocale(Locale.US);
            // Resetting the shared application configuration to US English means the next screen's
            // fr can only come from that screen applying the saved setting.
            resources.updateConfiguration(english, resources.getDisplayMetrics());
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        assertEquals("fr", language());

        controller.pause().resume();
        // Idling the main looper runs any recreate the resume posted; with the language unchanged,
        // the same instance stays.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, controller.get());

        PreferenceManager.getDefaultSharedPreferences(first).edit().putString("locale_lang", "de").commit();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After the saved value changes to de, the resume leads to a recreated activity, a
        // different instance, now in German.
        assertNotSame(first, controller.get());
        assertEquals("de", language());
    }

    /** The app's start applies the saved language, which Help relies on. */
    @Test
    public void appStartAppliesSavedLanguageForHelp() {
        App app = (App) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("locale_lang", "fr").commit();
        // onCreate is called again after the write, since the application object was created
        // before the setting existed.
        app.onCreate();
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        assertEquals("fr", help.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    private static String language() {
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
