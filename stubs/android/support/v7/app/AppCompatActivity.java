// Stand-in for the support library's AppCompatActivity, on android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Makes a new wrapper on each call, unlike AppCompatActivity.
        return new FragmentManager(getFragmentManager());
    }
}
