/*
 * Shows a settings sub-screen where the user picks a keypad style from a grid of keypad drawables
 * and saves the tapped grid position. onCreateView inflates the layout, caches the views, applies
 * the shared typeface and opens the "launchMarket" preferences. onViewCreated then fills the grid
 * adapter and wires the back label and the item clicks, so the views must already be cached before
 * it runs. Both ways out return to SettingsFragment through MainActivity.showFragmentWithAnim,
 * using the left-to-center and center-to-right animations.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.ThemeAdapter;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.List;

public final class KeypadThemeFragment extends android.support.v4.app.Fragment
{
    private View rootView;
    private RelativeLayout backgroundLayout;
    private LinearLayout mainLayout;
    private TextView backText;
    private TextView nameText;
    /**
     * Grid data handed to ThemeAdapter; it starts empty and is filled from keypadDrawables in
     * onViewCreated, in array order.
     */
    private List<Integer> keypadIds;
    private GridView keypadGrid;
    private ThemeAdapter keypadAdapter;
    /**
     * Opened on the "launchMarket" file in onCreateView; the same editor is reused for every write
     * from the click handler.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private int keypadIndex;
    
    public KeypadThemeFragment() {
        super();
        this.keypadIds = new ArrayList<Integer>();
        // Array order is the saved value: tapping position 2 stores 2, which is keypad3, so
        // reordering or inserting entries changes what earlier saved positions point to.
        this.keypadDrawables = new int[] { R.drawable.keypad1, R.drawable.keypad2, R.drawable.keypad3, R.drawable.keypad4, R.drawable.keypad5 };
        this.keypadIndex = 0;
    }
    
    private int[] keypadDrawables;
    private int selectedTheme;
    
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Marks "isLogin" true with a synchronous commit; SettingsFragment writes false to the
        // same key, and each sub-screen shown here writes true.
        final SharedPreferences sharedpreferences = this.getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isLogin", true);
        editor.commit();
        this.prefs = this.getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.rootView = inflater.inflate(R.layout.fragment_theme_keypad, container, false);
        final View v = this.rootView;
        this.backgroundLayout = v.findViewById(R.id.bground);
        this.mainLayout = v.findViewById(R.id.bgr_main);
        this.backText = v.findViewById(R.id.tv_back);
        this.nameText = v.findViewById(R.id.tv_name);
        this.keypadGrid = v.findViewById(R.id.gv_keypad);
        // Same FontUtils typeface used across the settings screens; the title gets its bold style.
        final Typeface fontByPath = FontUtils.getTypeface(this.getActivity());
        this.backText.setTypeface(fontByPath);
        this.nameText.setTypeface(fontByPath, Typeface.BOLD);
        // Reads the background theme position that ThemeFragment saves, falling back to 0 when
        // nothing is stored yet.
        this.selectedTheme = this.prefs.getInt("theme", 0);
        return this.rootView;
    }
    
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copies the primitive ids into the boxed list that ThemeAdapter takes.
        for (final int i : this.keypadDrawables) {
            this.keypadIds.add(i);
        }
        this.keypadAdapter = new ThemeAdapter(this.getActivity(), this.keypadIds);
        this.keypadAdapter.notifyDataSetChanged();
        this.keypadGrid.setAdapter(this.keypadAdapter);
        // The back label rebuilds a fresh SettingsFragment instead of popping back, and nothing is
        // saved on this path.
        this.backText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                ((MainActivity)KeypadThemeFragment.this.getActivity()).showFragmentWithAnim(new SettingsFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
            }
        });
        this.keypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Saves the tapped position (0 for keypad1 up to 4 for keypad5) under
                // "themekeypad" and commits before navigating away, so the choice is on disk
                // before the next screen is built.
                KeypadThemeFragment.this.prefsEditor.putInt("themekeypad", position);
                KeypadThemeFragment.this.prefsEditor.commit();
                Toast.makeText(KeypadThemeFragment.this.getActivity(), "Change Success!", Toast.LENGTH_SHORT).show();
                ((MainActivity)KeypadThemeFragment.this.getActivity()).showFragmentWithAnim(new SettingsFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
            }
        });
    }
}
