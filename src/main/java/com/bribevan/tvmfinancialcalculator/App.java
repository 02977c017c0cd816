/*
 * Keeps the interface language the user saved. loadLanguage reads its short code from the default
 * shared preferences into a field. applyLocale copies the base resources' configuration, sets the
 * locale on the copy and writes it back. onCreate runs both at process start, and the activities
 * call them again before inflating their layouts.
 */
package com.bribevan.tvmfinancialcalculator;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class App extends Application {

    private String language;

    //Load the saved language
    public String loadLanguage(){
        // Null when nothing is saved under "locale_lang"; the result is also kept in the field
        // that onCreate applies.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        language = defaultSharedPreferences.getString("locale_lang", null);
        return language;
    }

    //Change the app interface language
    public void applyLocale(String languageShortCode){
        Resources res = getBaseContext().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        // A code equal to the device language reuses the default Locale with its country part; any
        // other code builds a Locale that has a language and no country.
        if (Locale.getDefault().getLanguage().equals(languageShortCode)) {
            // setLocale is used from API 24 (N) on; older versions assign the public locale field
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(Locale.getDefault());
            } else {
                config.locale = Locale.getDefault();
            }
        } else{
            Locale locale = new Locale(languageShortCode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
            } else {
                config.locale =locale;
            }
        }
        // Changes the base context's resources in place, so views inflated afterwards use the new
        // locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Apply the saved language
        if (loadLanguage() != null) {
            // Passes the field rather than a return value; the loadLanguage call in the condition
            // has just set it.
            applyLocale(language);
        }
    }
}
