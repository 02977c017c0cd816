package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity, which Maven cannot put on the class path
 * (it ships as an AAR with Gradle-built resources). The screens use only what a plain framework
 * Activity offers.
 */
public class AppCompatActivity extends Activity {
}
