/*
 * Shows the device contacts as a searchable list with sticky section headers, a letter side bar
 * and an extra first row for the device owner. onViewCreated reads the contacts once through
 * ContactLookup and copies each contact's address into contactNames, which feeds
 * ContactListAdapter. It keeps filteredContacts in step with whatever the adapter shows. Typing in
 * the search box runs onTextChanged, which rebuilds filteredContacts and the adapter items
 * together, so row positions keep mapping onto that list. Row taps go to the host activity's
 * ContactSelectionListener, which onAttach sets before the view is built.
 */
package com.dorrario.slidetoanswer.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.ContactListAdapter;
import com.dorrario.slidetoanswer.contacts.CallHelper;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.listener.ContactSelectionListener;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.KeyboardUtils;
import com.dorrario.slidetoanswer.other.SideBar;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.Iterator;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ContactListFragment extends android.support.v4.app.Fragment implements TextWatcher, AdapterView.OnItemClickListener,
        SideBar.LetterTouchListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderChangedListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {
    private Account account;
    private TextView headerName;
    private EditText searchEditText;
    private ImageView addButton;
    private android.support.v4.app.Fragment addContactFragment;
    private ImageView clearButton;
    private ContactListAdapter adapter;
    private View headerView;
    private StickyListHeadersListView listView;
    private SideBar sideBar;
    private TextView headerInitial;
    private TextView emptyView;
    /**
     * Host activity cast in onAttach; it receives every row tap from onItemClick.
     */
    private ContactSelectionListener pickListener;
    TextView contactLabel;
    /**
     * Full contact list read in onViewCreated; when it is empty, search filtering, the owner row
     * and the side bar are not set up.
     */
    ArrayList<ContactItem> contacts = new ArrayList<>();
    RelativeLayout headerLayout;
    RelativeLayout barLayout;
    View rootView;
    RelativeLayout searchLayout;
    RelativeLayout scrollLayout;
    /**
     * Owner name shown in the header row: the Google account name up to its last '@', or "My Name"
     * when the device has no such account.
     */
    private String userName = "";
    /**
     * Addresses of all contacts in read order; these are the adapter's unfiltered items and the
     * base for every search.
     */
    private ArrayList<String> contactNames = new ArrayList<>();
    /**
     * Contacts matching the current search, in the same order as the adapter rows below the
     * header; onItemClick indexes into it.
     */
    private ArrayList<ContactItem> filteredContacts = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the "isLogin" flag and the "addcantact" flag each time this list view is built.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin", false);
        editor.commit();
        new StringBuilder("et").append(editor);
        SharedPreferences.Editor savecount = getActivity().getSharedPreferences("addcantact", Context.MODE_PRIVATE).edit();
        savecount.putBoolean("addcantact", false);
        savecount.commit();
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Inflated with no parent because it is later added to the list as a header view, not to
        // this fragment's layout.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_head);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ContactLookup contactDatabase = new ContactLookup(getActivity());
        contacts = contactDatabase.readContacts();
        // Shares the same list object as contacts, so with no search active a row's index matches
        // both lists.
        filteredContacts = contacts;
        if (contacts.size() > 0) {
            // initViews must run before the listener and text calls below, since it looks up
            // listView, headerName and headerInitial.
            initViews();
            Iterator it = contacts.iterator();
            while (it.hasNext()) {
                contactNames.add(((ContactItem) it.next()).address);
            }
            CallHelper callHelper = new CallHelper(getActivity());
            Account[] list = AccountManager.get(getActivity()).getAccountsByType("com.google");
            // Takes the first Google account, if any, to name the owner row.
            account = list.length > 0 ? list[0] : null;
            if (account == null) {
                userName = "My Name";
            } else {
                userName = account.name;
                userName = userName.substring(0, userName.lastIndexOf("@"));
            }
            adapter = new ContactListAdapter(getActivity(), contactNames);
            listView.setOnHeaderClickListener(this);
            listView.setOnStickyHeaderChangedListener(this);
            listView.setOnStickyHeaderOffsetChangedListener(this);
            // Adding the header to the wrapped ListView shifts every contact row down by one
            // position.
            listView.getWrappedList().addHeaderView(headerView);
            headerName.setText(userName);
            // Header initial is the owner name's first character in upper case, e.g. "My Name"
            // gives "M".
            headerInitial.setText(userName.substring(0, 1).toUpperCase());
            listView.setEmptyView(view.findViewById(R.id.empty));
            listView.setDrawingListUnderStickyHeader(true);
            listView.setAreHeadersSticky(true);
            listView.setAdapter(adapter);
            listView.setStickyHeaderTopOffset(-20);
            listView.setFastScrollEnabled(false);
            listView.setFastScrollAlwaysVisible(false);
        } else {
            // With no contacts only the search, add and label views are wired, and the adapter
            // stays null.
            initViews();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the box holds text.
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
        // Stops here when there are no contacts, since no adapter was created in that case.
        if (contacts.size() <= 0) {
            return;
        }
        String searchText = s.toString();
        filteredContacts = new ArrayList();
        // An empty search restores the full list and re-links filteredContacts to contacts.
        if (searchText.isEmpty()) {
            adapter.setItems(contactNames);
            filteredContacts = contacts;
            return;
        }
        filteredContacts = new ArrayList();
        // Case-insensitive substring test on each address: searching "an" matches "Daniel" and
        // "ANNA".
        for (int i = 0; i < contactNames.size(); i++) {
            String name = "" + contactNames.get(i);
            if (name.toUpperCase().indexOf(searchText.toUpperCase()) != -1 || name.toUpperCase().startsWith(searchText.toUpperCase())) {
                // Only the first contact carrying this name is taken
                Iterator it = contacts.iterator();
                while (it.hasNext()) {
                    ContactItem contact = (ContactItem) it.next();
                    if (contact.address.equals(name)) {
                        filteredContacts.add(contact);
                        break;
                    }
                }
            }
        }
        // Adapter items are rebuilt from filteredContacts so each row and its contact share the
        // same index.
        ArrayList<String> items = new ArrayList<>();
        for (int j = 0; j < filteredContacts.size(); j++) {
            items.add(filteredContacts.get(j).address);
        }
        adapter.setItems(items);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    /**
     * Looks up views in rootView and wires listeners; the header views, side bar and row clicks
     * are wired only when contacts exist, so headerName stays null otherwise.
     */
    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.list);
        listView.setEmptyView(emptyView);
        clearButton = (ImageView) rootView.findViewById(R.id.img_cancle);
        searchEditText = (EditText) rootView.findViewById(R.id.ed_search);
        searchEditText.addTextChangedListener(this);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                clearButton.setVisibility(View.INVISIBLE);
                // Setting empty text triggers onTextChanged, which resets the list to all
                // contacts.
                searchEditText.setText("");
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        addButton = (ImageView) rootView.findViewById(R.id.img_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens a new AddContactFragment sliding in from the right.
                addContactFragment = new AddContactFragment();
                ((MainActivity) getActivity()).showFragmentWithAnim(addContactFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        if (contacts.size() > 0) {
            headerName = (TextView) headerView.findViewById(R.id.tv_name_user);
            headerInitial = (TextView) headerView.findViewById(R.id.tv_image);
            sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
            sideBar.setOnTouchingLetterChangedListener(this);
            listView.setOnItemClickListener(this);
        }
        contactLabel = (TextView) rootView.findViewById(R.id.contact);
        barLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bar);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        scrollLayout = (RelativeLayout) rootView.findViewById(R.id.scroll);
        Typeface custom_font = FontUtils.getTypeface(getActivity());
        contactLabel.setTypeface(custom_font, Typeface.BOLD);
        searchEditText.setTypeface(custom_font);
        // headerName is set only when contacts exist, so this check covers the empty-list case.
        if (headerName != null) {
            headerName.setTypeface(custom_font, Typeface.BOLD);
            headerInitial.setTypeface(custom_font);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
        if (position == 0) {
            // Position 0 is the header showing the device owner
            pickListener.onContactSelected(new ContactItem(0, null, userName, null, account != null ? account.name : null, 0, null));
        } else {
            // Contact rows sit one below their list position because of the header: tapping
            // position 3 picks filteredContacts.get(2).
            pickListener.onContactSelected(filteredContacts.get(position - 1));
        }
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ContactSelectionListener, otherwise this cast throws
        // ClassCastException.
        this.pickListener = (ContactSelectionListener) activity;
    }

    @Override
    public final void onTouchingLetterChanged(String letter) {
        // Only the first character of the touched letter is used; findPositionForLetter returns -1
        // when no row matches, and the list then stays where it is.
        int position = adapter.findPositionForLetter("" + letter.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }
}
