/*
 * Settings screen: a preference fragment built from the settings XML resource and hosted as the
 * activity's content. Its one handled setting is the language stored under "locale_lang". When the
 * fragment is created with an empty language value, it fills the value from the device's default
 * language and falls back to English for languages not in its list. It then shows the readable
 * entry as the summary. While resumed, the fragment listens for preference changes; a new language
 * is written back and the activity is recreated so it reloads in that language.
 */
package com.bribevan.tvmfinancialcalculator;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class MainSettings extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App app = (App)getApplication();
        savedLocale = app.loadLanguage();
        // The title is set after the locale is applied so it comes from the resources of the
        // chosen language.
        if (savedLocale != null) {
            app.applyLocale(savedLocale);
            setTitle(R.string.settings);
        }
        FragmentManager fManager = getFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        SettingsFragment fragment = new SettingsFragment();
        // Replacing into android.R.id.content makes the fragment the whole screen, so no layout is
        // set with setContentView.
        fTransaction.replace(android.R.id.content,fragment).commit();
    }

    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            ListPreference lp=(ListPreference) findPreference("locale_lang");
            // Only an empty stored value is filled from the device language. A null value fails
            // this test and takes the else branch, which shows the current entry.
            if("".equals(lp.getValue())){
                String lang = Locale.getDefault().getLanguage();
                int langSummary;
                // The labelled do-while(false) works as a block that can be left early: the first
                // matching language code sets langSummary and breaks out. If nothing matches, the
                // English summary is used and lang is forced to "en". For example, device language
                // "ja" gives R.string.ja with value "ja", while "nl" gives R.string.en with value
                // "en".
                loop: do{
                    if(lang.equals("fr")) {
                        langSummary=R.string.fr;
                        break;
                    }
                    if(lang.equals("de")) {
                        langSummary=R.string.de;
                        break;
                    }
                    if(lang.equals("es")) {
                        langSummary=R.string.es;
                        break;
                    }
                    if(lang.equals("pt")) {
                        langSummary=R.string.pt;
                        break;
                    }
                    if(lang.equals("ko")) {
                        langSummary=R.string.ko;
                        break;
                    }
                    if(lang.equals("ja")) {
                        langSummary=R.string.ja;
                        break;
                    }
                    if(lang.equals("zh")) {
                        langSummary=R.string.zh;
                        break;
                    }
                    if(lang.equals("ru")) {
                        langSummary=R.string.ru;
                        break;
                    }
                    // Locale.getLanguage() reports Indonesian with the legacy code "in", so that
                    // is the code compared here.
                    if(lang.equals("in")) {
                        langSummary=R.string.in;
                        break;
                    }
                    if(lang.equals("it")) {
                        langSummary=R.string.it;
                        break;
                    }
                    if(lang.equals("ms")) {
                        langSummary=R.string.ms;
                        break;
                    }
                    if(lang.equals("th")) {
                        langSummary=R.string.th;
                        break;
                    }
                    if(lang.equals("vi")) {
                        langSummary=R.string.vi;
                        break;
                    }
                    langSummary=R.string.en;
                    lang="en";
                    break loop;
                }while (false);

                lp.setSummary(langSummary);
                // setValue stores the chosen code in shared preferences. The change listener is
                // only registered in onResume, so this write during onCreate does not trigger the
                // recreate in onSharedPreferenceChanged.
                lp.setValue(lang);
            }else
                lp.setSummary(lp.getEntry());
        }

        @Override
        public void onPause() {
            super.onPause();
            // Unregistering here pairs with the registration in onResume. Changes are only handled
            // while the fragment is in the foreground, and the preferences do not keep a reference
            // to a paused fragment.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the language key is handled; other keys are left to the preference framework
            // with no extra action.
            if(key.equals("locale_lang")){
                ListPreference pref = (ListPreference)findPreference(key);
                pref.setSummary(pref.getEntry());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("locale_lang",pref.getValue());
                // commit() writes synchronously, so the stored value is in place before recreate()
                // rebuilds the activity and its onCreate reads the language again.
                editor.commit();
                getActivity().recreate();
            }
        }
    }

    private String savedLocale;
}
