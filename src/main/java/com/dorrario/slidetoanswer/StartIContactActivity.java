/*
 * Launch screen that starts a Facebook interstitial, installs a home-screen shortcut once, and
 * then opens MainActivity or offers a theme grid. With READ_EXTERNAL_STORAGE granted it just
 * starts MainActivity. Otherwise it requests six permissions and shows the grid, first starting
 * MainActivity and finishing if a theme was already stored. Picking the first theme starts an
 * image pick, which is cropped square into a new external-storage file; any other theme opens
 * MainActivity directly. The choice is kept in the launchMarket preferences, and a static handler
 * lets AdScreen finish this activity with message 111.
 */
package com.dorrario.slidetoanswer;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.Commonclasses.Logger;
import com.dorrario.slidetoanswer.adapter.ThemeAdapter;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.icallerscreen.fullscreencallerid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StartIContactActivity extends AppCompatActivity {
    /**
     * Static so AdScreen can reach it; set in onCreate and cleared in onDestroy.
     */
    public static Handler handler;
    private GridView gridView;
    private ThemeAdapter adapter;
    private TextView titleView;
    private List<Integer> themeIds;
    private SharedPreferences prefs;
    private SharedPreferences launchPrefs;
    private Editor editor;
    private Intent mainIntent;

    /**
     * Mirrors the 'start' flag that the grid click stores once a theme is chosen.
     */
    private boolean started = false;
    /**
     * Request code matched by case 23 in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 23;
    boolean enabled = true ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


          setTheme(R.style.AppTheme);
        setContentView(R.layout.fragment_theme);

        // Calling showFacebookAd right after init shows the ad only if it has already loaded.
        // Otherwise it replaces facebookAd with an instance that shows itself once loaded.
        AdHelper.initFacebookAd(this);
        AdHelper.showFacebookAd(StartIContactActivity.this);

        prefs = getSharedPreferences("APP_NAME", MODE_PRIVATE);


        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Message 111 from AdScreen.closeScreen finishes this activity. Returning false
                // lets the Handler's own handleMessage run as well.
                if(msg.what == 111){
                    Logger.log("CLOSE....get inihaldler");

                    finish();
                }
                return false;
            }
        });


        // The 'shortcut' flag in the APP_NAME preferences limits the install broadcast to the
        // first launch that finds it unset.
        boolean hasIcon = prefs.getBoolean("shortcut", false);

        if(!hasIcon){

            // The shortcut launches MainActivity with ACTION_MAIN, under the name 'Phone Dialer'
            // and the app icon. The 'duplicate' extra set to false asks the launcher not to add a
            // second copy.
            Intent shortCut = new Intent(getApplicationContext(), MainActivity.class);

            shortCut.setAction(Intent.ACTION_MAIN);
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCut);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Phone Dialer");
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                    getApplicationContext(),
                    R.drawable.appicon
            );
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            intent.putExtra("duplicate", false);
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(intent);

            // The flag is committed right after the broadcast, whether or not a launcher acted on
            // it.
            Editor editor = prefs.edit();
            editor.putBoolean("shortcut", true);
            editor.commit();
        }

        // Only READ_EXTERNAL_STORAGE decides which path runs, although six permissions are
        // requested below.
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(StartIContactActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isGranted = result == PackageManager.PERMISSION_GRANTED;
        // Set on both paths: a pick result can arrive after the activity is recreated with the
        // permission granted.
        launchPrefs = getSharedPreferences("launchMarket", MODE_PRIVATE);
        editor = launchPrefs.edit();
        mainIntent = new Intent(this, MainActivity.class);

        // When granted, MainActivity starts over this activity, which is not finished and sets up
        // no grid.
        if(isGranted) startActivity(new Intent(StartIContactActivity.this, MainActivity.class));
        else{
            android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO}, permissionRequestCode);

            // A stored 'start' means a theme was chosen before, so MainActivity opens and this
            // activity finishes. The grid setup below still runs, because finish does not return
            // early.
            started = launchPrefs.getBoolean("start", false);


            if(started){
                startActivity(mainIntent);
                finish();
            }

            Typeface tf = FontUtils.getTypeface(this);
            gridView = (GridView)findViewById(R.id.gv_theme);
            titleView = (TextView)findViewById(R.id.tv_title);

            titleView.setTypeface(tf, Typeface.BOLD);

            titleView.setTextColor(Color.parseColor("#000000"));

            themeIds = new ArrayList<Integer>();

            // Copies FontUtils.themeIds into a list; the clicked grid position is what gets stored
            // as the theme.
            for(int themeId : FontUtils.themeIds){
                themeIds.add(themeId);
            }

            adapter = new ThemeAdapter(this, themeIds);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    /**
                     * Store the theme Id, then pick a photo for the first theme
                     * or go to MainActivity
                     */
                    editor.putInt("theme",position);
                    // commit writes synchronously, so the choice is saved before the picker or
                    // MainActivity starts.
                    editor.putBoolean("start", true);
                    editor.commit();

                    // Position 0 opens the Crop library's image picker, and its result returns
                    // through onActivityResult.
                    if(position == 0) com.soundcloud.android.crop.Crop.pickImage(StartIContactActivity.this);

                    else{
                        Toast.makeText(StartIContactActivity.this, "Setting Theme Success!", Toast.LENGTH_LONG).show();
                        startActivity(mainIntent);

                        overridePendingTransition(R.anim.anim_right_to_center, R.anim.anim_center_to_left);
                        finish();
                    }
                }
            });

        }




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handler holds this activity; a recreated one sets its own in onCreate.
        handler = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A resultCode of -1 equals Activity.RESULT_OK. This branch relies on launchPrefs and
        // editor, which onCreate sets on both of its paths.
        if (requestCode == 9162 && resultCode == -1) {

            // The previous cropped file named by 'path' is deleted first, so only the latest crop
            // stays on storage.
            Uri source = result.getData();
            File file = new File(launchPrefs.getString("path", "")) ;
            if(file.exists()){
                file.delete();
            }
            // The file name ends with the current time in milliseconds, so each crop gets a new
            // file. Its path is committed before the crop starts, so the next pick can delete it.
            File destination = new File(Environment.getExternalStorageDirectory(), "janedoe"+ Calendar.getInstance().getTimeInMillis());
            editor.putString("path", destination.getPath());
            editor.commit();
            // asSquare fixes the crop to a 1:1 shape, and the cropped output is written to
            // destination.
            com.soundcloud.android.crop.Crop.of(source, Uri.fromFile(destination)).asSquare().start(this);

        }

        else if(requestCode == 6709){

            // On success the output URI is saved as 'uriphoto', and MainActivity opens with a
            // slide transition while this activity finishes.
            if(resultCode == -1){
                editor.putString("uriphoto", com.soundcloud.android.crop.Crop.getOutput(result).toString());
                Log.e("uri", com.soundcloud.android.crop.Crop.getOutput(result).toString());
                editor.commit();
                Toast.makeText(this, "Change Theme Success!", Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "Setting Theme Success!", Toast.LENGTH_LONG).show();
                startActivity(mainIntent);

                overridePendingTransition(R.anim.anim_right_to_center, R.anim.anim_center_to_left);
                finish();
            }

            else if(resultCode == 404){
                // For resultCode 404 the message of Crop.getError(result) is shown, and the
                // activity stays open for another choice.
                Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(result).getMessage(), Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // Only the first grant result, READ_EXTERNAL_STORAGE, decides which toast appears; the
        // other five permissions are not examined.
        switch (requestCode) {
            case 23: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }
    }
}
