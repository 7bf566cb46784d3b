/*
 * Keeps blocked phone numbers in the "launchMarket" preferences under "block" as a single string,
 * with each number followed by "_". loadBlockedNumbers splits that string into blockedArray, which
 * keeps the raw pieces, and blockedList, which keeps the non-empty pieces shown by
 * BlockListAdapter. Adding through a dialog appends to the string, and swipe-removal rebuilds it;
 * both then commit, reload and hand the new list to the adapter. Creating the view also sets an
 * "isLogin" flag, may show an interstitial, and wires Back to SettingsFragment.
 */
package com.dorrario.slidetoanswer.contact;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.BlockListAdapter;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.daimajia.swipe.util.Attributes;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class BlockListFragment extends android.support.v4.app.Fragment {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Working copy of the stored string; add and remove build the new value here before committing
     * it.
     */
    private String blockedText = "";
    private String[] blockedArray;
    private List<String> blockedList = new ArrayList<String>();
    private BlockListAdapter blockAdapter;
    private ImageView addButton;
    private TextView titleView;
    private ListView listView;
    private TextView backButton;
    private LinearLayout mainLayout;
    private LinearLayout barLayout;
    private View rootView;
    /**
     * Reset to true each time the add dialog opens and cleared by the duplicate check on Done.
     */
    private boolean isNewNumber = true;

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        SharedPreferences.Editor loginEditor = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE).edit();
        loginEditor.putBoolean("isLogin", true);
        loginEditor.commit();
        rootView = paramLayoutInflater.inflate(R.layout.fragment_block, paramViewGroup, false);
        prefs = getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // About one view creation in four requests an interstitial.
        if (new Random().nextInt(4) == 0) {
            AdHelper.showInterstitial(getContext());
        }
        titleView = (TextView) rootView.findViewById(R.id.tv_listcontact);
        addButton = (ImageView) rootView.findViewById(R.id.img_add);
        listView = (ListView) rootView.findViewById(R.id.lv_block);
        backButton = (TextView) rootView.findViewById(R.id.tv_back);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ln_main);
        barLayout = (LinearLayout) rootView.findViewById(R.id.ln_bar);
        backButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View paramView) {
                ((MainActivity) BlockListFragment.this.getActivity()).showFragmentWithAnim(new SettingsFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
            }
        });
        Typeface typeface = FontUtils.getTypeface(getActivity());
        titleView.setTypeface(typeface, Typeface.BOLD);
        backButton.setTypeface(typeface);
        return rootView;
    }

    @Override
    public final void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        // Must run before the adapter is built so blockedList already holds the stored numbers.
        loadBlockedNumbers();
        blockAdapter = new BlockListAdapter(getActivity(), (ArrayList) blockedList, new BlockListAdapter.BlockRemoveListener() {
            // Rebuilds the stored string without every entry equal to the removed one, so exact
            // duplicates go together; "index" is the row in blockedList, which the adapter shows.
            public final void onRemove(int index) {
                BlockListFragment.this.blockedText = "";
                // Uses blockedArray from the last load; for example, stored "111_222_111_",
                // removing "111", becomes "222_".
                String[] arr = BlockListFragment.this.blockedArray;
                for (String str1 : arr) {
                    if (!str1.equals(BlockListFragment.this.blockedList.get(index))) {
                        BlockListFragment.this.blockedText = BlockListFragment.this.blockedText + str1 + "_";
                    }
                }
                BlockListFragment.this.prefsEditor.putString("block", BlockListFragment.this.blockedText);
                BlockListFragment.this.prefsEditor.commit();
                // loadBlockedNumbers assigns a new list object, so the adapter is given that new
                // list explicitly.
                BlockListFragment.this.loadBlockedNumbers();
                BlockListFragment.this.blockAdapter.setNumbers((ArrayList<String>) BlockListFragment.this.blockedList);
            }
        });
        // Single mode in the swipe library allows only one row to be swiped open at a time.
        blockAdapter.setMode(Attributes.Mode.Single);
        listView.setAdapter(blockAdapter);
        listView.setSelected(true);
        addButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View paramView) {
                isNewNumber = true;
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.layout_add_block);
                final EditText numberText = (EditText) dialog.findViewById(R.id.ed_number);
                TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
                TextView doneView = (TextView) dialog.findViewById(R.id.tv_done);
                // The stored string is reread when the dialog opens so both the duplicate check
                // and the append start from the current value.
                BlockListFragment.this.blockedText = BlockListFragment.this.prefs.getString("block", "");
                BlockListFragment.this.blockedArray = BlockListFragment.this.blockedText.split("_");
                cancelView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View paramView) {
                        dialog.dismiss();
                    }
                });
                doneView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        for (String number : BlockListFragment.this.blockedArray) {
                            // PhoneNumberUtils.compare is a loose phone-number comparison, so
                            // differently formatted forms of the same number can count as
                            // duplicates.
                            if (PhoneNumberUtils.compare(number, numberText.getText().toString())) {
                                isNewNumber = false;
                            }
                        }
                        if (isNewNumber) {
                            // Appends the text exactly as typed, followed by the separator; for
                            // example, "111_" plus "222" gives "111_222_".
                            BlockListFragment.this.blockedText = BlockListFragment.this.blockedText + numberText.getText().toString() + "_";
                            BlockListFragment.this.prefsEditor.putString("block", BlockListFragment.this.blockedText);
                            BlockListFragment.this.prefsEditor.commit();
                            Toast.makeText(BlockListFragment.this.getActivity(), "Add phone number succeed!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BlockListFragment.this.getActivity(), "Phone number exist!", Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both outcomes, so the list is reloaded even when nothing
                        // changed.
                        dialog.dismiss();
                        loadBlockedNumbers();
                        blockAdapter.setNumbers((ArrayList<String>) blockedList);
                    }
                });
                dialog.show();
            }
        });
    }

    private void loadBlockedNumbers() {
        blockedText = prefs.getString("block", "");
        Log.e("block ", blockedText);
        // String.split drops trailing empty pieces, so "111_222_" gives two entries; leading or
        // doubled separators still leave empty pieces in blockedArray.
        blockedArray = blockedText.split("_");
        blockedList = new ArrayList<>();
        for (int i = 0; i < blockedArray.length; ++i)
            if (!blockedArray[i].equals(""))
                blockedList.add(blockedArray[i]);
    }
}
