/*
 * Main menu screen. It applies the saved app language, starts loading one interstitial ad, and
 * lists six calculators plus two store links. Tapping a calculator records a non-zero
 * launchedIndex; on the next onResume, that flag makes the screen show the preloaded ad if one has
 * arrived. onResume also recreates the activity when the stored language no longer matches
 * savedLocale, so a change made in settings shows up on return. The list labels and the activities
 * array are matched by position and must keep the same order and length.
 */
package com.bribevan.tvmfinancialcalculator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means no calculator has been opened from this instance, so the onResume that
        // follows creation, or a recreate, shows no ad.
        launchedIndex = 0;
        App app = (App)getApplication();
        // savedLocale keeps the language this instance was built with, for onResume to compare
        // against. The title is set again after the locale is applied so it is read in that
        // language.
        savedLocale = app.loadLanguage();
        if (savedLocale != null) {
            app.applyLocale(savedLocale);
            setTitle(R.string.app_name);
        }
        setContentView(R.layout.activity_main);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Load the interstitial ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous: interstitialAd stays null until onAdLoaded runs, and it is set
        // to null on failure, so onResume must null-check it. Only onCreate requests an ad, so
        // each instance has at most one to show.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id),adRequest, 
        new InterstitialAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd=null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd=ad;
            }
        });
        TextView version_number=(TextView) findViewById(R.id.version2);
        Linkify.addLinks(version_number, Pattern.compile(".+"), "http://");
        (listViewApp=(ListView) findViewById(R.id.about_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                        new String[]{
                                getResources().getString(R.string.si_AO),
                                getResources().getString(R.string.simple_sum),
                                getResources().getString(R.string.ameducation),
                                getResources().getString(R.string.ameducation2),
                                getResources().getString(R.string.npv_irr),
                                getResources().getString(R.string.converter),
                                getResources().getString(R.string.otherapps),
                                "More apps from the Developer"
                        }
                )
        );
        // Positions 0 to 5 have an entry in activities. For those, launchedIndex becomes
        // position+1, so it is non-zero even for row 0; for example, tapping the NPV row (position
        // 4) sets 5. Rows 6 and 7 have null entries and open store pages through ACTION_VIEW
        // instead. Any other position returns without starting anything.
        listViewApp.setOnItemClickListener(
                new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent;
                        if (activities[position]!=null) {
                            launchedIndex=1+position;
                            intent = new Intent(MainActivity.this, activities[position]);
                        }
                        else {
                            switch (position) {
                                case 6:
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=com.bribevan.tvmfinancialcalculator"));
                                    break;
                                case 7:
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                                    break;
                                default:
                                    return;
                            }
                        }
                        startActivity(intent);
                    }
                }
        );

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflates menu into action bar
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        // Returning true makes the inflated menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        Intent intent;
        // Each known item only builds its intent and leaves the switch, sharing the single
        // startActivity below. Unknown ids go to the superclass, and its result is returned
        // instead of true.
        switch (mi.getItemId()) {
            case R.id.settings_menu: intent = new Intent(this, com.bribevan.tvmfinancialcalculator.MainSettings.class); break;
            case R.id.help_menu: intent = new Intent(this, com.bribevan.tvmfinancialcalculator.Help.class); break;
            case R.id.privacy_policy_menu: 
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://finance-app.example/privacy.html"));
                break;
            default: return super.onOptionsItemSelected(mi);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null stored language leaves the screen as it is. recreate() rebuilds the activity
        // after this call returns, so the rest of this method still runs on the current instance,
        // and the new instance reads the language again in its own onCreate.
        String tempLocale = ((App)getApplication()).loadLanguage();
        if (tempLocale!=null && !tempLocale.equals(savedLocale)){
            recreate();
            savedLocale=tempLocale;
        }
        // launchedIndex is only reset in onCreate. After the first calculator has been opened,
        // every resume, including a return from settings or help, tries to show the ad.
        if(launchedIndex>0) {
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once the ad is on screen, so later resumes do not show the same
                        // ad object again. Nothing here loads a replacement.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }
                });
                interstitialAd.show(this);
            }
        }
    }

    /**
     * Holds the loaded interstitial. It is null before loading finishes, after a failed load, and
     * after the ad has been shown.
     */
    private InterstitialAd interstitialAd;
    private String savedLocale;
    private ListView listViewApp;
    /**
     * 0 until a calculator row is tapped, then 1 plus that row's position.
     */
    private int launchedIndex;
    /**
     * Index i is the activity opened by list row i. The two trailing nulls are the store-link rows
     * that the click handler's switch handles.
     */
    private static final Class[] activities=new Class[]{
        SI.class, 
        SingleSum.class,
        FutureValueAnnuity.class,
        PresentValueAnnuity.class,
        NPV.class,
        ConvertRate.class,
        null,
        null,
    };
}
