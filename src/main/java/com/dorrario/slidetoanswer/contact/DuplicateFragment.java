/*
 * Lists contacts whose first phone numbers match and lets the user delete them one at a time.
 * loadContacts reads all contacts through ContactLookup, and findDuplicates fills the duplicates
 * field that DuplicateAdapter shows. After each delete through CallLogDeleter the whole list is
 * read and grouped again, and the adapter is pointed at the new list. The back button returns to
 * SettingsFragment.
 */
package com.dorrario.slidetoanswer.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.DuplicateAdapter;
import com.dorrario.slidetoanswer.contacts.CallLogDeleter;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.Random;

public final class DuplicateFragment extends android.support.v4.app.Fragment {
    private ListView listView;
    private TextView titleView;
    private TextView backButton;
    private CallLogDeleter contactDao;
    private ContactLookup contactDatabase;
    private DuplicateAdapter adapter;
    private ArrayList<ContactItem> contacts = new ArrayList<>();
    private ArrayList<ContactItem> duplicates = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the "isLogin" flag to true each time this screen is built.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin", true);
        editor.commit();
        return inflater.inflate(R.layout.fragment_dulicate, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // nextInt(4) yields 0 to 3, so the interstitial shows on about one visit in four.
        int iRandomNumber = new Random().nextInt(4);
        if (0 == iRandomNumber) {
             AdHelper.showInterstitial(getContext());
        }
        backButton = (TextView) view.findViewById(R.id.tv_back);
        titleView = (TextView) view.findViewById(R.id.tv_name);
        listView = (ListView) view.findViewById(R.id.lv_dulicate);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((MainActivity) getActivity()).showFragmentWithAnim(new SettingsFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
            }
        });
        Typeface custom_font = FontUtils.getTypeface(getActivity());
        backButton.setTypeface(custom_font);
        titleView.setTypeface(custom_font, Typeface.BOLD);
        contactDao = new CallLogDeleter(getActivity());
        // loadContacts must run before the adapter is built so it receives the current duplicates
        // list.
        loadContacts();
        adapter = new DuplicateAdapter(getActivity(), duplicates, new DuplicateAdapter.DuplicateRemoveListener() {
            @Override
            public final void onRemove(int position) {
                // Deletes by the contact's stored index; the toast reports the result, and the
                // list is reloaded either way.
                if (contactDao.delete(((ContactItem) duplicates.get(position)).index)) {
                    Toast.makeText(getActivity(), "Delete Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Delete Error", Toast.LENGTH_SHORT).show();
                }
                loadContacts();
                Log.e("size", "" + duplicates.size());
                // loadContacts builds a new list, so the adapter's reference must be replaced
                // before notifying it.
                adapter.contacts = duplicates;
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        listView.setSelected(true);
    }

    private void loadContacts() {
        // Each call re-reads every contact, so deletes made elsewhere are picked up too.
        contacts = new ArrayList<>();
        contactDatabase = new ContactLookup(getActivity());
        contacts = contactDatabase.readContacts();
        duplicates = new ArrayList<>();
        duplicates = findDuplicates(contacts);
    }

    // Groups contacts whose first numbers match; later matches are removed from the given list
    private ArrayList<ContactItem> findDuplicates(ArrayList<ContactItem> mContacts) {
        // Writes the field directly, so duplicates changes even before the result is returned.
        duplicates = new ArrayList<ContactItem>();
        // Each contact needs at least one number, because members.get(0) is read; an empty list
        // gives a bound of -1 and an empty result.
        for (int i = 0; i < mContacts.size() - 1; i++) {
            boolean first = true;
            for (int j = i + 1; j < mContacts.size(); j++) {
                if (PhoneNumberUtils.compare(mContacts.get(i).members.get(0), mContacts.get(j).members.get(0))) {
                    // first makes sure contact i is added once per group, ahead of its matches.
                    if (first) {
                        duplicates.add(mContacts.get(i));
                    }
                    duplicates.add(mContacts.get(j));
                    mContacts.remove(mContacts.get(j));
                    // Stepping back after the removal checks the element that shifted into j:
                    // first numbers A, B, A, A give the group c0, c2, c3, and the list shrinks to
                    // A, B.
                    j--;
                    first = false;
                }
            }
        }
        return duplicates;
    }
}
