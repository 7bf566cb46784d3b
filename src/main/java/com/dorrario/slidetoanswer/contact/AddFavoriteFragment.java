/*
 * Lists every contact read from the device by its address string in a sticky-header list with a
 * search box and a letter side bar; tapping a row saves that contact through FavoritesPrefs and
 * opens FavoriteFragment. allContacts is read once in onViewCreated, and contactNames holds the
 * address strings in the same order for the adapter. filteredContacts always mirrors the rows the
 * adapter currently shows, so a clicked position maps back to a ContactItem, and onTextChanged
 * rebuilds both together. addableContacts holds contacts that FavoritesPrefs already reports as
 * saved, and onItemClick checks it to refuse duplicates.
 */
package com.dorrario.slidetoanswer.contact;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.ContactListAdapter;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.listener.ContactSelectionListener;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FavoritesPrefs;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.KeyboardUtils;
import com.dorrario.slidetoanswer.other.SideBar;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class AddFavoriteFragment extends android.support.v4.app.Fragment
        implements TextWatcher, AdapterView.OnItemClickListener, SideBar.LetterTouchListener {
    private ImageView clearIcon;
    private ContactSelectionListener listener;
    private FrameLayout searchContainer;
    private RelativeLayout contentLayout;
    private FavoritesPrefs favoritesPrefs;
    private SideBar sideBar;
    TextView contactLabel;
    private EditText searchField;
    private ContactListAdapter adapter;
    private StickyListHeadersListView listView;
    private Button cancelButton;
    /**
     * Filled in onViewCreated with contacts whose loadFavorite value is non-zero; it is not
     * updated after a save.
     */
    private ArrayList<ContactItem> addableContacts;
    ArrayList<ContactItem> allContacts = new ArrayList<ContactItem>();
    LinearLayout titleBar;
    TextView titleView;
    private ArrayList<String> contactNames = new ArrayList<String>();
    /**
     * Must stay position-aligned with the adapter's items, because onItemClick indexes it by the
     * clicked position.
     */
    private ArrayList<ContactItem> filteredContacts = new ArrayList<ContactItem>();

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Writes "addfavorite" true and "addcantact" false, the reverse of AddContactFragment.
        SharedPreferences.Editor favEditor = getActivity().getSharedPreferences("addfavorite", Context.MODE_PRIVATE).edit();
        favEditor.putBoolean("addfavorite", true);
        favEditor.commit();
        favEditor = getActivity().getSharedPreferences("addcantact", Context.MODE_PRIVATE).edit();
        favEditor.putBoolean("addcantact", false);
        favEditor.commit();
        return paramLayoutInflater.inflate(R.layout.fragment_add_favorite, paramViewGroup, false);
    }

    @Override
    public final void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        favoritesPrefs = new FavoritesPrefs(getActivity());
        ContactLookup lookup = new ContactLookup(getActivity());
        allContacts = lookup.readContacts();
        // Aliases the same list object as allContacts until a non-empty search replaces it, so
        // unfiltered clicks index allContacts directly.
        filteredContacts = allContacts;
        addableContacts = new ArrayList<>();
        for (ContactItem item : allContacts) {
            // Favorites are keyed by the contact's index converted to a string.
            if (favoritesPrefs.loadFavorite(item.index + "") != 0)
                addableContacts.add(item);
        }
        // With no contacts the adapter stays null; setupViews then skips the side bar and the item
        // click listener, and onTextChanged skips filtering, so nothing touches the null adapter.
        if (allContacts.size() > 0) {
            setupViews(paramView);
            Iterator<ContactItem> iterator = allContacts.iterator();
            while (iterator.hasNext())
                contactNames.add(iterator.next().address);
            adapter = new ContactListAdapter(getActivity(), contactNames);
            listView.setEmptyView(paramView.findViewById(R.id.empty));
            listView.setDrawingListUnderStickyHeader(true);
            listView.setAreHeadersSticky(true);
            listView.setAdapter(adapter);
            // A negative offset of 20 moves sticky headers up by that amount from the list's top
            // edge.
            listView.setStickyHeaderTopOffset(-20);
            listView.setFastScrollEnabled(false);
            listView.setFastScrollAlwaysVisible(false);
        } else {
            setupViews(paramView);
        }
    }

    private void setupViews(View paramView) {
        // About one call in four requests an interstitial.
        if (new Random().nextInt(4) == 0) {
            AdHelper.showInterstitial(getContext());
        }
        cancelButton = (Button) paramView.findViewById(R.id.btn_fragment_add_favorite__cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ((MainActivity) AddFavoriteFragment.this.getActivity()).showFragmentWithAnim(new FavoriteFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
                KeyboardUtils.hideKeyboard(AddFavoriteFragment.this.getActivity());
            }
        });
        listView = (StickyListHeadersListView) paramView.findViewById(R.id.ltv_fragment_add_favorites__name);
        clearIcon = (ImageView) paramView.findViewById(R.id.img_cancle);
        searchField = (EditText) paramView.findViewById(R.id.ed_search);
        searchField.addTextChangedListener(this);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AddFavoriteFragment.this.clearIcon.setVisibility(View.INVISIBLE);
                // Clearing the text fires onTextChanged with an empty query, which restores the
                // full list.
                AddFavoriteFragment.this.searchField.setText("");
                KeyboardUtils.hideKeyboard(AddFavoriteFragment.this.getActivity());
            }
        });
        // The side bar and row taps are wired only when contacts exist, matching the null-adapter
        // case in onViewCreated.
        if (allContacts.size() > 0) {
            sideBar = (SideBar) paramView.findViewById(R.id.sideBar);
            sideBar.setOnTouchingLetterChangedListener(this);
            listView.setOnItemClickListener(this);
        }
        titleBar = (LinearLayout) paramView.findViewById(R.id.rl_bar);
        searchContainer = (FrameLayout) paramView.findViewById(R.id.rl_search);
        contentLayout = (RelativeLayout) paramView.findViewById(R.id.scroll);
        contactLabel = (TextView) paramView.findViewById(R.id.tv_contact);
        titleView = (TextView) paramView.findViewById(R.id.tv_title);
        Typeface typeface = FontUtils.getTypeface(getActivity());
        titleView.setTypeface(typeface);
        contactLabel.setTypeface(typeface, Typeface.BOLD);
        cancelButton.setTypeface(typeface);
        searchField.setTypeface(typeface);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ContactSelectionListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (ContactSelectionListener) activity;
    }

    @Override
    public final void onTouchingLetterChanged(String paramString) {
        // Only the first character of the touched letter is looked up; -1 means no row starts with
        // it, and the list stays where it is.
        int i = adapter.findPositionForLetter(paramString.charAt(0) + "");
        if (i != -1) {
            listView.setSelection(i);
        }
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if (paramCharSequence.length() > 0)
            clearIcon.setVisibility(View.VISIBLE);
        else {
            clearIcon.setVisibility(View.INVISIBLE);
        }
        if (allContacts.size() > 0) {
            String query = paramCharSequence.toString();
            // An empty query restores every name and points filteredContacts back at allContacts.
            if (query.isEmpty()) {
                adapter.setItems(contactNames);
                filteredContacts = allContacts;
            } else {
                filteredContacts = new ArrayList<>();
                for (int i = 0; i < contactNames.size(); ++i) {
                    String str = contactNames.get(i);
                    // The match is case-insensitive and finds the query anywhere in the name; for
                    // example, "an" matches both "Dana" and "ANNE".
                    if ((str.toUpperCase().indexOf(query.toString().toUpperCase()) != -1) || (str.toUpperCase().startsWith(query.toString().toUpperCase()))) {
                        // Add the first contact carrying the matching name
                        Iterator<ContactItem> iterator = allContacts.iterator();
                        while (iterator.hasNext()) {
                            ContactItem item = iterator.next();
                            // Names are compared exactly, so when two contacts share a name, each
                            // matching row adds the first of them; with two "Sam" entries the
                            // first is added twice.
                            if (item.address.equals(str)) {
                                filteredContacts.add(item);
                                break;
                            }
                        }
                    }
                }

                // The adapter rows are rebuilt from filteredContacts itself, so row i and
                // filteredContacts.get(i) are the same contact.
                ArrayList<String> list = new ArrayList<String>();
                int i = 0;
                while (i < filteredContacts.size()) {
                    list.add(filteredContacts.get(i).address);
                    ++i;
                }
                adapter.setItems(list);
            }
        }
    }

    public final void afterTextChanged(Editable paramEditable) {
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Stays true unless the clicked contact's index is already among the saved favorites.
        boolean bool = true;
        for (int i = 0; i < addableContacts.size(); ++i) {
            // The click position is used directly as an index into filteredContacts, which relies
            // on the alignment kept by onTextChanged.
            if (filteredContacts.get(paramInt).index == addableContacts.get(i).index) {
                bool = false;
                break;
            }
        }
        if (bool) {
            Toast.makeText(getActivity(), "Successful!", Toast.LENGTH_SHORT).show();
            // Stores the contact's index under its own string form, the same key that
            // onViewCreated reads back.
            favoritesPrefs.saveFavorite(filteredContacts.get(paramInt).index + "", filteredContacts.get(paramInt).index);
            ((MainActivity) getActivity()).showFragmentWithAnim(new FavoriteFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
        } else {
            Toast.makeText(getActivity(), "Contact exist!", Toast.LENGTH_SHORT).show();
        }
        // The keyboard is hidden on both outcomes.
        KeyboardUtils.hideKeyboard(getActivity());
    }
}
