/*
 * Lists bundled font file names and saves the one the user taps as the text font setting.
 * onCreateView copies the static fontFiles names into fontNames for FontAdapter and opens the
 * "launchMarket" preferences. onViewCreated sets the "isLogin" flag, asks AdHelper to load an ad,
 * finds the views and wires the back label and the list click handler. A tap stores "fonts/" plus
 * the file name under "textfont" and returns to SettingsFragment.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.FontAdapter;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;

public final class TextFontFragment extends android.support.v4.app.Fragment implements AdapterView.OnItemClickListener
{
    RelativeLayout barLayout;
    TextView backText;
    TextView settingText;
    /**
     * Adapter data; it holds the same names in the same order as fontFiles, which onItemClick
     * relies on when it indexes fontFiles by list position.
     */
    public ArrayList<String> fontNames;
    ListView fontListView;
    /**
     * Order sets what each list row saves, and each name is stored exactly as written, including
     * upper-case extensions such as "bloodrac.TTF". For example, row 1 saves
     * "fonts/ios-light.otf".
     */
    public static final String[] fontFiles = { "bold-font.ttf","ios-light.otf", "abraham-lincoln.ttf", "airtrea.ttf", "alexbrush-regular.ttf", "allura-regular.ttf", "archistico.ttf", "asap-bolditalic.ttf", "badscript-regular.ttf", "berkshireswash-regular.ttf", "bitter-regular.ttf", "blackoutsunrise.ttf", "blackout-two-am.ttf", "blanc-cap.otf", "bloodrac.TTF", "canter-bold.otf", "carton.otf", "codelight.otf", "cookie-regular.ttf", "crpygrv.TTF", "devonshire-regular.ttf", "diplomata-regular.ttf", "droidsans.ttf", "ebgaramond-regular.ttf", "ewert-regular.ttf", "fasterone-regular.ttf", "felipa-regular.ttf","darkgard.ttf","francis_.ttf","french.ttf","grandhotel.otf","groovygh.TTF","hallb.TTF","hallowienthetramps.ttf","halls.ttf","halloween.TTF","he.TTF","heatherscripttwo.ttf","hennypenny-regular.ttf","holiday.ttf","hominh.ttf","icianila.otf","ong-do.TTF","unclock.ttf","vampiress.ttf","butlong.ttf","vnhatban.TTF","baybuom.ttf","matisse.ttf","netbut.ttf","vnwhimsy.ttf","vongdohl.ttf", "yellowtail-regular.ttf" };
    LinearLayout mainLayout;
    private SharedPreferences prefs;
    /**
     * Editor kept from onCreateView for the single write in onItemClick.
     */
    SharedPreferences.Editor prefsEditor;
    
    public TextFontFragment() {
        super();
        this.fontNames = new ArrayList<String>();
    }
    
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final String[] fontFiles = TextFontFragment.fontFiles;
        // Copies every name in order so that row positions line up with fontFiles indexes.
        for (int length = fontFiles.length, i = 0; i < length; ++i) {
            final String s = fontFiles[i];
            this.fontNames.add(String.valueOf(s));
        }
        // Preferences are opened here, before any row can be tapped, so the editor is ready for
        // onItemClick.
        this.prefs = this.getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        return inflater.inflate(R.layout.fragment_text_fonts, container, false);
    }

    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets "isLogin" true, as the other sub-screens do; SettingsFragment resets it to false.
        final SharedPreferences sharedpreferences = this.getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isLogin", true);
        editor.commit();
        // Requests an ad through AdHelper each time this view is created.
        AdHelper.loadAd(this.getContext());
        this.barLayout = view.findViewById(R.id.rl_bar);
        this.backText = view.findViewById(R.id.tv_back);
        this.settingText = view.findViewById(R.id.tv_setting);
        this.fontListView = view.findViewById(R.id.lv_textfont);
        this.mainLayout = view.findViewById(R.id.ln_main);
        // Back goes to a new SettingsFragment without saving anything.
        this.backText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                ((MainActivity)TextFontFragment.this.getActivity()).showFragmentWithAnim(new SettingsFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
            }
        });
        final Typeface fontByPath = FontUtils.getTypeface(this.getActivity());
        this.settingText.setTypeface(fontByPath);
        this.backText.setTypeface(fontByPath);
        // The adapter shows the fontNames list built in onCreateView.
        this.fontListView.setAdapter(new FontAdapter(this.getActivity(), this.fontNames));
        this.fontListView.setOnItemClickListener(this);
    }
    
    /**
     * Uses the tapped position directly as the fontFiles index: row 0 stores
     * "fonts/bold-font.ttf". The commit is synchronous, so the value is saved before the settings
     * screen is rebuilt.
     */
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.prefsEditor.putString("textfont", "fonts/" + TextFontFragment.fontFiles[position]);
        this.prefsEditor.commit();
        ((MainActivity)this.getActivity()).showFragmentWithAnim(new SettingsFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
        // The toast is shown after the fragment change has been requested, still using this
        // fragment's activity as context.
        Toast.makeText(this.getActivity(), "Change Text Fonts Access", Toast.LENGTH_LONG).show();
    }
}
