/*
 * Builds the main settings list: each row either opens another settings fragment through
 * MainActivity.showFragmentWithAnim, opens an external page, or flips one of two stored on/off
 * switches. onViewCreated marks the "isLogin" flag false, looks up every row and label, registers
 * this fragment as their click handler, sets the shared typeface and draws each toggle image from
 * the "incoming" and "outgoing" strings kept by PrefsHelper. Two rows then get dedicated toggle
 * listeners whose onClick writes the opposite string and swaps the image at once. Forward moves
 * use right-to-center animations, the mirror of the back moves in the sub-screens.
 */
package com.dorrario.slidetoanswer.contact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.inconimgcalls.PrefsHelper;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.icallerscreen.fullscreencallerid.R;

/**
 * Acts as the shared click handler for its rows; onClick tells them apart by view id.
 */
public final class SettingsFragment extends android.support.v4.app.Fragment implements View.OnClickListener
{
    private RelativeLayout themeDarkLayout;
    private RelativeLayout bgrCallLayout;
    private RelativeLayout keypadLayout;
    private RelativeLayout fontLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout listAudioLayout;
    private RelativeLayout blockLayout;
    private RelativeLayout duplicateLayout;
    private RelativeLayout outgoingCallsLayout;
    private RelativeLayout backgroundLayout;
    private TextView settingText;
    private TextView themeDarkText;
    private TextView bgrCallText;
    private TextView keypadText;
    private TextView fontText;
    private TextView rateText;
    private TextView listAudioText;
    private TextView blockText;
    private TextView duplicateText;
    /**
     * Left package-visible so the inner toggle listeners can swap these images directly.
     */
    ImageView incomingToggle;
    ImageView outgoingToggle;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Holds the fragment most recently created in onClick before it is handed to MainActivity.
     */
    private android.support.v4.app.Fragment nextFragment;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; all lookups and wiring wait for onViewCreated, when the view tree exists.
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Writes "isLogin" false with a synchronous commit; the sub-screens opened from here write
        // true to the same key.
        final SharedPreferences sharedpreferences = this.getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isLogin", false);
        editor.commit();
        this.prefs = this.getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        // Every id looked up below must exist in fragment_setting, because each result is used
        // straight away and a missing id would give null.
        this.incomingToggle = view.findViewById(R.id.toggleon);
        this.outgoingToggle = view.findViewById(R.id.toggleonout);
        this.settingText = view.findViewById(R.id.tv_setting);
        this.themeDarkText = view.findViewById(R.id.tv_theme_drak);
        this.bgrCallText = view.findViewById(R.id.tv_bgr_call);
        this.keypadText = view.findViewById(R.id.tv_theme_keypad);
        this.fontText = view.findViewById(R.id.tv_font);
        this.rateText = view.findViewById(R.id.tv_rate);
        this.listAudioText = view.findViewById(R.id.tv_listaudio);
        this.blockText = view.findViewById(R.id.tv_block);
        this.duplicateText = view.findViewById(R.id.tv_dulicate);
        this.themeDarkLayout = view.findViewById(R.id.rl_theme_dark);
        this.bgrCallLayout = view.findViewById(R.id.rl_bgr_call);
        this.keypadLayout = view.findViewById(R.id.rl_keypad);
        this.fontLayout = view.findViewById(R.id.rl_txt_font);
        this.rateLayout = view.findViewById(R.id.rl_rate);
        this.outgoingCallsLayout = view.findViewById(R.id.outgoingcallss);
        this.backgroundLayout = view.findViewById(R.id.bgr_main);
        this.listAudioLayout = view.findViewById(R.id.rl_listaudio);
        this.blockLayout = view.findViewById(R.id.rl_block);
        this.duplicateLayout = view.findViewById(R.id.rl_dulicate);
        // Registers this fragment for each row; the info row is looked up inline since no field is
        // kept for it.
        this.themeDarkLayout.setOnClickListener(this);
        this.bgrCallLayout.setOnClickListener(this);
        this.keypadLayout.setOnClickListener(this);
        this.fontLayout.setOnClickListener(this);
        this.rateLayout.setOnClickListener(this);
        this.outgoingCallsLayout.setOnClickListener(this);
        this.listAudioLayout.setOnClickListener(this);
        this.blockLayout.setOnClickListener(this);
        this.duplicateLayout.setOnClickListener(this);
        view.findViewById(R.id.ll_info).setOnClickListener(this);
        // All labels here share one typeface in bold.
        final Typeface fontByPath = FontUtils.getTypeface(this.getActivity());
        this.settingText.setTypeface(fontByPath, Typeface.BOLD);
        this.themeDarkText.setTypeface(fontByPath, Typeface.BOLD);
        this.bgrCallText.setTypeface(fontByPath, Typeface.BOLD);
        this.keypadText.setTypeface(fontByPath, Typeface.BOLD);
        this.fontText.setTypeface(fontByPath, Typeface.BOLD);
        this.rateText.setTypeface(fontByPath, Typeface.BOLD);
        this.listAudioText.setTypeface(fontByPath, Typeface.BOLD);
        this.blockText.setTypeface(fontByPath, Typeface.BOLD);
        this.duplicateText.setTypeface(fontByPath, Typeface.BOLD);

        // Only the stored string "nah" (compared without case) shows the off image; any other
        // value, including the empty default when nothing is saved yet, shows on. For example, a
        // fresh install reads "", so the switch starts on.
        if (PrefsHelper.getString(this.getActivity(), "incoming", "").equalsIgnoreCase("nah")) {
            // The cast requires toggle_off and toggle_on to be bitmap resources; another drawable
            // type would throw ClassCastException here.
            final Bitmap bm = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.toggle_off)).getBitmap();
            this.incomingToggle.setImageBitmap(bm);
        }
        else {
            final Bitmap bm = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.toggle_on)).getBitmap();
            this.incomingToggle.setImageBitmap(bm);
        }
        // The outgoing switch follows the same rule, independently of the incoming one.
        if (PrefsHelper.getString(this.getActivity(), "outgoing", "").equalsIgnoreCase("nah")) {
            final Bitmap bm = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.toggle_off)).getBitmap();
            this.outgoingToggle.setImageBitmap(bm);
        }
        else {
            final Bitmap bm = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.toggle_on)).getBitmap();
            this.outgoingToggle.setImageBitmap(bm);
        }

        // These two rows toggle the incoming/outgoing call screens, replacing the listener set above
        this.rateLayout.setOnClickListener(new IncomingToggleListener(this));
        this.outgoingCallsLayout.setOnClickListener(new OutgoingToggleListener(this));
    }


    /**
     * Each case returns on its own, so there is no fall-through, and ids not listed end in the
     * default branch without doing anything.
     */
    public final void onClick(final View view) {
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.ll_info: {
                // Opens the info page with a plain ACTION_VIEW intent for whatever app handles it.
                this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://info.example/home")));
                return;
            }
            case R.id.rl_txt_font: {
                // Sub-screens are created anew on each tap and shown through MainActivity with the
                // forward animations.
                this.nextFragment = new TextFontFragment();
                ((MainActivity) this.getActivity()).showFragmentWithAnim(this.nextFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                return;
            }
            case R.id.rl_rate: {
                // Tries the store app first via the market scheme with this package's name; when
                // no activity handles it, ActivityNotFoundException leads to the store web page
                // instead.
                try {
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.getActivity().getPackageName())));
                    return;
                }
                catch (ActivityNotFoundException anfe) {
                    try {
                        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.getActivity().getPackageName())));
                        return;
                    }
                    catch (Exception e) {
                        Toast.makeText(this.getActivity(), "unable to find market app", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            case R.id.rl_theme_dark: {
                this.nextFragment = new ThemeFragment();
                ((MainActivity) this.getActivity()).showFragmentWithAnim(this.nextFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                return;
            }
            case R.id.rl_keypad: {
                this.nextFragment = new KeypadThemeFragment();
                ((MainActivity) this.getActivity()).showFragmentWithAnim(this.nextFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                return;
            }
            // Same store-opening sequence as the rate row, for this package.
            case R.id.outgoingcallss: {
                try {
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.getActivity().getPackageName())));
                    return;
                }
                catch (ActivityNotFoundException anfe) {
                    try {
                        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.getActivity().getPackageName())));
                        return;
                    }
                    catch (Exception e5) {
                        Toast.makeText(this.getActivity(), "unable to find market app", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            // The remaining cases only differ in which sub-screen they build.
            case R.id.rl_listaudio: {
                this.nextFragment = new RecorderFragment();
                ((MainActivity) this.getActivity()).showFragmentWithAnim(this.nextFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                return;
            }
            case R.id.rl_block: {
                this.nextFragment = new BlockListFragment();
                ((MainActivity) this.getActivity()).showFragmentWithAnim(this.nextFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                return;
            }
            case R.id.rl_dulicate: {
                this.nextFragment = new DuplicateFragment();
                ((MainActivity) this.getActivity()).showFragmentWithAnim(this.nextFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                return;
            }
        }
    }


    /**
     * An inner, non-static class, so the unqualified getResources() calls go to the enclosing
     * SettingsFragment; the fragment field is the instance passed in, which onViewCreated sets to
     * itself.
     */
    final class IncomingToggleListener implements View.OnClickListener
    {
        final SettingsFragment fragment;

        IncomingToggleListener(final SettingsFragment fragment) {
            super();
            this.fragment = fragment;
        }



        public final void onClick(final View v) {
            // Flips the stored string and the image together: a stored "nah" becomes "yeah" with
            // the on image, and any other value, "" included, becomes "nah" with the off image.
            // The log line records the value read before the change.
            if (PrefsHelper.getString(this.fragment.getActivity(), "incoming", "").equalsIgnoreCase("nah")) {
                Log.e("nah", PrefsHelper.getString(this.fragment.getActivity(), "incoming", ""));
                PrefsHelper.setString(this.fragment.getActivity(), "incoming", "yeah");
                final Bitmap bm = ((BitmapDrawable)getResources().getDrawable(R.drawable.toggle_on)).getBitmap();
                this.fragment.incomingToggle.setImageBitmap(bm);
            }
            else {
                Log.e("yeah", PrefsHelper.getString(this.fragment.getActivity(), "incoming", ""));
                PrefsHelper.setString(this.fragment.getActivity(), "incoming", "nah");
                final Bitmap bm = ((BitmapDrawable)getResources().getDrawable(R.drawable.toggle_off)).getBitmap();
                this.fragment.incomingToggle.setImageBitmap(bm);
            }
        }
    }

    /**
     * Mirrors IncomingToggleListener for the "outgoing" key, without the log output.
     */
    final class OutgoingToggleListener implements View.OnClickListener
    {
        final SettingsFragment fragment;

        OutgoingToggleListener(final SettingsFragment fragment) {
            super();
            this.fragment = fragment;
        }

        public final void onClick(final View v) {
            // Same flip: "nah" turns into "yeah" and the on image; any other stored value turns
            // into "nah" and the off image.
            if (PrefsHelper.getString(this.fragment.getActivity(), "outgoing", "").equalsIgnoreCase("nah")) {
                PrefsHelper.setString(this.fragment.getActivity(), "outgoing", "yeah");
                final Bitmap bm = ((BitmapDrawable)getResources().getDrawable(R.drawable.toggle_on)).getBitmap();
                this.fragment.outgoingToggle.setImageBitmap(bm);
            }
            else {
                PrefsHelper.setString(this.fragment.getActivity(), "outgoing", "nah");
                final Bitmap bm = ((BitmapDrawable)getResources().getDrawable(R.drawable.toggle_off)).getBitmap();
                this.fragment.outgoingToggle.setImageBitmap(bm);
            }
        }
    }
}
