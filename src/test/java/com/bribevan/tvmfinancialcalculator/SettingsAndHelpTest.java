/*
 * Checks the language setting on the settings screen, the complex_annuity switch on the two
 * annuity screens, and the help page's content. Tests set the JVM default locale to act as the
 * device language and write default shared preferences, so the default locale is put back after
 * each test.
 */
package com.bribevan.tvmfinancialcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndHelpTest {

    /**
     * Captured when the test instance is built, before the test method changes the default.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    private static ListPreference language(MainSettings activity) {
        // The preferences live in a PreferenceFragment placed in android.R.id.content, and the
        // language entry is the ListPreference keyed locale_lang.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        return (ListPreference) fragment.findPreference("locale_lang");
    }

    private static String savedLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("locale_lang", null);
    }

    /** The device language fills an empty setting; another choice is stored and recreates. */
    @Test
    public void languageSettingDefaultsToDeviceAndRecreatesOnChange() {
        // A French default with no saved value: the screen fills the setting from it and also
        // stores it.
        Locale.setDefault(Locale.FRANCE);
        ActivityController<MainSettings> controller = Robolectric.buildActivity(MainSettings.class).setup();
        MainSettings first = controller.get();
        ListPreference preference = language(first);
        assertEquals("fr", preference.getValue());
        assertEquals("French", preference.getSummary().toString());
        assertEquals("fr", savedLanguage());

        // setValue stores at once and updates the summary; the recreate that follows only runs
        // once the main looper is idled.
        preference.setValue("de");
        assertEquals("German", preference.getSummary().toString());
        assertEquals("de", savedLanguage());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, controller.get());
        // The new instance reads the stored de and shows German too.
        assertEquals("German", language(controller.get()).getSummary().toString());
    }

    @Test
    public void deviceLanguageOutsideTheListGivesEnglish() {
        // Dutch is not among the offered languages, so English is chosen.
        Locale.setDefault(new Locale("nl", "NL"));
        ListPreference preference = language(Robolectric.buildActivity(MainSettings.class).setup().get());
        assertEquals("en", preference.getValue());
        assertEquals("English", preference.getSummary().toString());
    }

    /** The complex_annuity setting shows the payments-per-year rows by default and hides them when off. */
    @Test
    public void complexAnnuityOffHidesPaymentsPerYear() {
        assertEquals(View.VISIBLE, Robolectric.buildActivity(FutureValueAnnuity.class).setup().get()
                .findViewById(R.id.ll_complex_annuity).getVisibility());
        // Stored false before the next screens are built, since each reads the switch when it is
        // created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("complex_annuity", false).commit();
        assertEquals(View.GONE, Robolectric.buildActivity(FutureValueAnnuity.class).setup().get()
                .findViewById(R.id.ll_complex_annuity).getVisibility());
        // The present-value screen hides a differently named view for the same switch.
        assertEquals(View.GONE, Robolectric.buildActivity(PresentValueAnnuity.class).setup().get()
                .findViewById(R.id.text_payment_period_option).getVisibility());
    }

    /** The help page is built from the help strings and loaded into the WebView. */
    @Test
    public void helpLoadsItsPage() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        // The WebView is taken as the first child of android.R.id.content.
        WebView webView = (WebView) ((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView.LoadData data = shadowOf(webView).getLastLoadData();
        assertEquals("text/html", data.mimeType);
        // The recorded page data is Base64-encoded, so it is decoded before the text checks.
        String page = new String(Base64.decode(data.data, Base64.DEFAULT));
        assertTrue(page.contains("<h2>Help</h2>"));
        assertTrue(page.contains("<h4>Single Sum</h4>"));
        assertTrue(page.contains(help.getString(R.string.helptxt8)));
    }
}
