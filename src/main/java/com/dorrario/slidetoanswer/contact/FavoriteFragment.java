/*
 * Shows the contacts marked as favorites and lets the user call one, open its details or unmark
 * it; the add button opens a picker for more. Favorite state lives in FavoritesPrefs, keyed by a
 * contact's index as a string, with any non-zero value meaning favorite. onViewCreated reads all
 * contacts, loadFavorites keeps the marked ones, and the adapter is attached only when at least
 * one favorite exists. The adapter's callbacks work by position on favoriteContacts, the same list
 * the adapter shows.
 */
package com.dorrario.slidetoanswer.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.FavoriteAdapter;
import com.dorrario.slidetoanswer.contacts.CallHelper;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FavoritesPrefs;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class FavoriteFragment extends android.support.v4.app.Fragment implements View.OnClickListener{
    private TextView titleView;
    private android.support.v4.app.Fragment pickerFragment;
    View rootView;
    private ImageView addButton;
    private ListView listView;
    private ArrayList<ContactItem> allContacts;
    /**
     * Favorites in the order ContactLookup returns them; the adapter holds this same list, so
     * removals here show after notifyDataSetChanged.
     */
    ArrayList<ContactItem> favoriteContacts = new ArrayList<>();
    FavoriteAdapter favoriteAdapter;
    FavoritesPrefs favoritePrefs;
    CallHelper callHelper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the "isLogin" and "addfavorite" flags each time the view is built.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin", false);
        editor.commit();
        SharedPreferences.Editor savecount = getActivity().getSharedPreferences("addfavorite", Context.MODE_PRIVATE).edit();
        savecount.putBoolean("addfavorite", false);
        savecount.commit();
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // About one visit in four shows an interstitial, since nextInt(4) returns 0 to 3.
        int iRandomNumber = new Random().nextInt(4);
        if (0 == iRandomNumber) {
             AdHelper.showInterstitial(getContext());
        }
        addButton = (ImageView) rootView.findViewById(R.id.img_add);
        titleView = (TextView) rootView.findViewById(R.id.tv_favorites);
        listView = (ListView) rootView.findViewById(R.id.list_favorites);
        addButton.setOnClickListener(this);
        titleView.setTypeface(FontUtils.getTypeface(getActivity()), Typeface.BOLD);
        allContacts = new ContactLookup(getActivity()).readContacts();
        callHelper = new CallHelper(getActivity());
        // With no contacts or no favorites the list gets no adapter and stays blank.
        if (allContacts.size() > 0) {
            loadFavorites();
            if (favoriteContacts.size() > 0 && favoriteContacts.size() > 0) {
                favoriteAdapter = new FavoriteAdapter(getActivity(), favoriteContacts, new FavoriteAdapter.FavoriteListener() {
                    @Override
                    public final void onDelete(int position) {
                        // Writing 0 unmarks the contact, so loadFavorites skips it on the next
                        // visit.
                        favoritePrefs.saveFavorite("" + favoriteContacts.get(position).index, 0);
                        favoriteContacts.remove(position);
                        favoriteAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public final void onInfoClick(int position) {
                        ContactItem contact = favoriteContacts.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("contactjanedoe", contact);
                        // KEY_INDEX is set to 0 for contacts opened from this screen.
                        bundle.putInt("KEY_INDEX", 0);
                        ((MainActivity) FavoriteFragment.this.getActivity()).showFragmentWithAnim(new ContactFragment(), R.anim.anim_right_to_center, R.anim.anim_center_to_left, bundle);
                    }

                    @Override
                    public final void onItemClick(int position) {
                        // Calls the contact's first number, so each favorite needs at least one.
                        callHelper.call(favoriteContacts.get(position).members.get(0));
                    }
                });
                listView.setAdapter(favoriteAdapter);
                listView.setSelected(true);
            }
        }
    }

    private void loadFavorites() {
        favoriteContacts = new ArrayList<>();
        // The prefs object is kept in a field so onDelete can write to it later.
        favoritePrefs = new FavoritesPrefs(getActivity());
        Iterator it = allContacts.iterator();
        while (it.hasNext()) {
            ContactItem contact = (ContactItem) it.next();
            if (favoritePrefs.loadFavorite("" + contact.index) != 0) {
                favoriteContacts.add(contact);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // The add button is the only view using this listener, so every click here opens
        // AddFavoriteFragment.
        pickerFragment = new AddFavoriteFragment();
        ((MainActivity) getActivity()).showFragmentWithAnim(pickerFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
    }
}
