/*
 * Shows a grid of background themes built from FontUtils.themeColors and saves the tapped position
 * under "theme" in the "launchMarket" preferences. onCreateView inflates the layout, opens the
 * preferences, requests an ad and styles the title; onViewCreated sets the "isLogin" flag, fills
 * ThemeAdapter and installs the click handler. Position 0 starts an image pick through the Crop
 * library, while every other position asks MainActivity to reload the background and then returns
 * to SettingsFragment.
 */
package com.dorrario.slidetoanswer.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.ThemeAdapter;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.List;

public final class ThemeFragment extends android.support.v4.app.Fragment
{
    private View rootView;
    TextView titleText;
    private ThemeAdapter themeAdapter;
    /**
     * Boxed theme ids for ThemeAdapter, filled in onViewCreated from FontUtils.themeColors in
     * array order.
     */
    private List<Integer> themeIds;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private GridView themeGrid;

    public ThemeFragment() {
        super();
        this.themeIds = new ArrayList<Integer>();
    }

    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        // The editor opened here is the one the grid click handler writes with.
        this.prefs = this.getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        AdHelper.loadAd(this.getContext());
        final Typeface fontByPath = FontUtils.getTypeface(this.getActivity());
        this.themeGrid = this.rootView.findViewById(R.id.gv_theme);
        (this.titleText = this.rootView.findViewById(R.id.tv_title)).setTypeface(fontByPath, Typeface.BOLD);
        return this.rootView;
    }

    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Writes "isLogin" true, matching the other sub-screens; SettingsFragment sets it back to
        // false.
        final SharedPreferences sharedpreferences = this.getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isLogin", true);
        editor.commit();
        // The order of FontUtils.themeColors decides what each saved position means;
        // KeypadThemeFragment also reads this "theme" key.
        for (final int id : FontUtils.themeColors) {
            this.themeIds.add(Integer.valueOf(id));
        }
        this.themeAdapter = new ThemeAdapter(this.getActivity(), this.themeIds);
        this.themeAdapter.notifyDataSetChanged();
        this.themeGrid.setAdapter(this.themeAdapter);
        this.themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The position is committed before the branch below, so choosing position 0 is
                // stored even though no reload or navigation follows in that case.
                ThemeFragment.this.prefsEditor.putInt("theme", position);
                ThemeFragment.this.prefsEditor.commit();
                // Position 0 hands off to Crop.pickImage with this activity and does not reload the
                // background or return to settings.
                if (position == 0) {
                    com.soundcloud.android.crop.Crop.pickImage(ThemeFragment.this.getActivity());
                }
                else {
                    ((MainActivity) ThemeFragment.this.getActivity()).reloadBackground();
                    Toast.makeText(ThemeFragment.this.getActivity(), "Change Theme Success!", Toast.LENGTH_SHORT).show();
                    ((MainActivity) ThemeFragment.this.getActivity()).showFragmentWithAnim(new SettingsFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);

                }
            }
        });
    }
}
