/*
 * Lists call entries and lets the user switch between every entry and only the missed ones, in
 * swipe rows that delete an entry, dial its number or open the matching saved contact. Both views
 * take their rows from MissedCallReader. showAll() binds an adapter to the shared recentCalls
 * list, while the missed button filters a fresh missedCalls list out of it. onResume() reloads
 * recentCalls and keeps whichever view is current. Each adapter's callbacks index the list that
 * adapter was built on, so a row position is only valid against that list.
 */
package com.dorrario.slidetoanswer.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.RecentAdapter;
import com.dorrario.slidetoanswer.contacts.CallHelper;
import com.dorrario.slidetoanswer.contacts.CallLogDeleter;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.contacts.MissedCallReader;
import com.dorrario.slidetoanswer.model.CallReminder;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;

public final class RecentFragment extends Fragment implements View.OnClickListener {
    RecentAdapter adapter;
    /**
     * Result of the last contact search, reset at the start of each onInfoClick before the loop
     * sets it.
     */
    boolean contactFound;
    /**
     * Contacts read once per view creation; onInfoClick compares a call's number with the first
     * entry of each contact's members, so each contact is expected to have at least one.
     */
    ArrayList<ContactItem> calls;
    ImageView allButton;
    /**
     * Rebuilt on each press of the missed button, so onResume can detect missed mode by comparing
     * the adapter's list reference with this one.
     */
    ArrayList<CallReminder> missedCalls;
    ListView listView;
    CallHelper recentStore;
    /**
     * One list instance for the fragment's whole life; it is cleared and refilled in place, which
     * keeps the all-view adapter bound to it valid.
     */
    ArrayList<CallReminder> recentCalls;
    RelativeLayout barLayout;
    CallLogDeleter missedStore;
    ImageView missedButton;
    View rootView;
    private SharedPreferences prefs;
    /**
     * Theme index read in onCreateView: 0 (the default) or 1 selects the white icon set, any
     * higher value the plain set, e.g. 2 gives ic_recent_all_checked.
     */
    private int theme;

    public RecentFragment() {
        recentCalls = new ArrayList<>();
        contactFound = false;
    }

    /**
     * Sets the isLogin flag to false on each view creation; commit() writes synchronously. The
     * helpers, contacts and theme must be ready before showAll() runs, since it reads theme and
     * its callbacks use the helpers.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin", false);
        editor.commit();
        rootView = inflater.inflate(R.layout.fragment_recent, container, false);
        ContactLookup recentsReader = new ContactLookup(getActivity());
        missedStore = new CallLogDeleter(getActivity());
        recentStore = new CallHelper(getActivity());
        calls = recentsReader.readContacts();
        prefs = getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        theme = prefs.getInt("theme", 0);
        missedButton = (ImageView) rootView.findViewById(R.id.img_missrec);
        allButton = (ImageView) rootView.findViewById(R.id.img_allrec);
        listView = (ListView) rootView.findViewById(R.id.list_recent);
        missedButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        barLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bar);
        // Only the backing list is bound here; recentCalls stays empty until onResume() fills it after
        // creation.
        showAll();
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_allrec:
                showAll();
                break;
            case R.id.img_missrec:
                if (theme <= 1) {
                    missedButton.setImageResource(R.drawable.ic_recent_missed_checked_white);
                    allButton.setImageResource(R.drawable.ic_recent_all_normal_white);
                } else {
                    missedButton.setImageResource(R.drawable.ic_recent_missed_checked);
                    allButton.setImageResource(R.drawable.ic_recent_all_normal);
                }
                // Reloads the shared list in place, so the all view also sees this data if it is
                // shown next.
                recentCalls.clear();
                recentCalls.addAll(new MissedCallReader(getActivity()).readCalls());
                missedCalls = new ArrayList<>();
                // Keeps only entries whose priority equals 3; e.g. five entries with priorities 1,
                // 3, 2, 3, 3 give three missed rows.
                for (int i = 0; i < recentCalls.size(); i++) {
                    if (recentCalls.get(i).priority == 3) {
                        missedCalls.add(recentCalls.get(i));
                    }
                }
                adapter = new RecentAdapter(getActivity(), missedCalls, new RecentAdapter.RecentListener() {
                    // Deletes the log entries for this number through missedStore and drops the
                    // row from missedCalls only; recentCalls keeps its copy until the next reload.
                    @Override
                    public final void onDelete(int position) {
                        missedStore.deleteCalls(missedCalls.get(position).note);
                        missedCalls.remove(position);
                        adapter.notifyDataSetChanged();
                    }

                    // Same lookup as in the all view, but indexed into missedCalls.
                    @Override
                    public final void onInfoClick(int position) {
                        contactFound = false;
                        ContactItem callsModel = new ContactItem();
                        for (ContactItem call : calls) {
                            if (PhoneNumberUtils.compare(call.members.get(0), missedCalls.get(position).note)) {
                                callsModel = call;
                                contactFound = true;
                                break;
                            }
                        }
                        if (contactFound) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("contactjanedoe", callsModel);
                            bundle.putInt("KEY_INDEX", 1);
                            Fragment contactInfoFragment = new ContactFragment();
                            ((MainActivity) getActivity()).showFragmentWithAnim(contactInfoFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, bundle);
                            return;
                        }
                        Toast.makeText(getActivity(), "Contact don't exist", Toast.LENGTH_SHORT).show();
                    }

                    // Dials the number kept in the entry's note field.
                    @Override
                    public final void onItemClick(int position) {
                        recentStore.call(missedCalls.get(position).note);
                    }
                });
                listView.setAdapter(adapter);
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded on every resume, so entries added while the fragment was paused appear.
        recentCalls.clear();
        recentCalls.addAll(new MissedCallReader(getActivity()).readCalls());
        // adapter is set in onCreateView, which runs before this, so it is non-null here. In missed mode
        // the missed list is rebuilt, so the rows stay those its callbacks index.
        if (adapter.calls == missedCalls) {
            onClick(missedButton);
        } else {
            // Normally the same instance showAll() bound; reassigning keeps the adapter on the
            // refreshed list.
            adapter.calls = recentCalls;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds a fresh adapter over recentCalls without reloading it, so the all button shows the
     * data from the last reload.
     */
    private void showAll() {
        if (theme <= 1) {
            missedButton.setImageResource(R.drawable.ic_recent_missed_normal_white);
            allButton.setImageResource(R.drawable.ic_recent_all_checked_white);
        } else {
            missedButton.setImageResource(R.drawable.ic_recent_missed_normal);
            allButton.setImageResource(R.drawable.ic_recent_all_checked);
        }
        adapter = new RecentAdapter(getActivity(), recentCalls, new RecentAdapter.RecentListener() {
            @Override
            public final void onDelete(int position) {
                // Deletion goes by number, so the position only picks which number; the row is
                // then removed from recentCalls and the list redrawn.
                missedStore.deleteCalls(recentCalls.get(position).note);
                recentCalls.remove(position);
                adapter.notifyDataSetChanged();
            }

            // Linear search over the contacts; PhoneNumberUtils.compare matches numbers despite
            // formatting differences, and the first match wins. On a match the contact goes,
            // serialized with KEY_INDEX 1, to a new ContactFragment; otherwise only a toast is
            // shown.
            @Override
            public final void onInfoClick(int position) {
                contactFound = false;
                ContactItem callsModel = new ContactItem();
                for (ContactItem call : calls) {
                    if (PhoneNumberUtils.compare(call.members.get(0), recentCalls.get(position).note)) {
                        callsModel = call;
                        contactFound = true;
                        break;
                    }
                }
                if (contactFound) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contactjanedoe", callsModel);
                    bundle.putInt("KEY_INDEX", 1);
                    Fragment contactInfoFragment = new ContactFragment();
                    ((MainActivity) getActivity()).showFragmentWithAnim(contactInfoFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, bundle);
                    return;
                }
                Toast.makeText(getActivity(), "Contact don't exist", Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onItemClick(int position) {
                recentStore.call(recentCalls.get(position).note);
            }
        });
        // Single mode keeps at most one row swiped open at a time.
        adapter.setMode(com.daimajia.swipe.util.Attributes.Mode.Single);
        listView.setAdapter(adapter);
        listView.setSelected(true);
    }
}
