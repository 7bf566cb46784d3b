/*
 * Shows one contact's detail screen and turns taps on it into calls, texts, emails, shares,
 * favorite saves, block-list edits and navigation. onCreateView reads the ContactItem and the list
 * index from the arguments and wires up the views, onViewCreated fills them in and picks the block
 * label, and onClick dispatches on the tapped view's id. The first entry of contact.members serves
 * as the phone number throughout. The block list is a "_"-joined string kept under "block" in the
 * "launchMarket" preferences; onViewCreated reads it and the block toggle rewrites it.
 */
package com.dorrario.slidetoanswer.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.contacts.CallHelper;
import com.dorrario.slidetoanswer.listener.ContactSelectionListener;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FavoritesPrefs;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.SideBar;
import com.icallerscreen.fullscreencallerid.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactFragment extends Fragment implements View.OnClickListener {

    private ImageView callImage, smsImage, mailImage, videoImage;
    /**
     * Which list opened the contact: 0 is favorites, 1 recents and 2 the full list. It is handed
     * back on edit, and the back button uses it to choose the fragment to return to.
     */
    private int index;
    private RelativeLayout contentLayout, barLayout;
    private LinearLayout backLayout, mainLayout;
    private TextView telView, mobileView, allContactView, editView, nameView, initialView, sendMessageView, shareView, addFavoriteView, blockView;
    private CircleImageView photoView;
    private ContactItem contact;
    private ContactSelectionListener listener;
    private View rootView;
    private FavoritesPrefs favoriteManager;
    private CallHelper caller;
    /**
     * True once the contact's number is found in the block list. onViewCreated sets it, and the
     * block toggle recomputes it from the stored list on every tap.
     */
    boolean blocked = false;
    /**
     * Working copy of the "_"-separated block list. Each toggle rereads it from prefs before
     * rebuilding it, so an old copy is not written back.
     */
    private String blockedNumbers = "";
    /**
     * Both point at the "launchMarket" preferences, which hold the block list.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Marks "isLogin" true in the "checkbox" preferences each time this view is built;
        // commit() writes it synchronously.
        SharedPreferences pref = getActivity().getSharedPreferences("checkbox", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isLogin", true);
        editor.commit();

        rootView = inflater.inflate(R.layout.fragment_itemcontact,
                container, false);
        caller = new CallHelper(getActivity());
        prefs = getActivity().getSharedPreferences("launchMarket", Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        favoriteManager = new FavoritesPrefs(getActivity());
        Bundle args = getArguments();
        // The arguments must carry the ContactItem under "contactjanedoe" and the list index under
        // "KEY_INDEX".
        contact = (ContactItem) args.getSerializable("contactjanedoe");
        index = args.getInt("KEY_INDEX");

        mobileView = (TextView) rootView.findViewById(R.id.tv_mobile);
        allContactView = (TextView) rootView.findViewById(R.id.tv_all_contact);
        initialView = (TextView) rootView.findViewById(R.id.img_name);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        telView = (TextView) rootView.findViewById(R.id.tv_tel);
        sendMessageView = (TextView) rootView.findViewById(R.id.tv_sendmes);
        shareView = (TextView) rootView.findViewById(R.id.tv_sharec);
        addFavoriteView = (TextView) rootView.findViewById(R.id.tv_addfavo);
        editView = (TextView) rootView.findViewById(R.id.tv_edit);
        backLayout = (LinearLayout) rootView.findViewById(R.id.ln_back);
        photoView = (CircleImageView) rootView.findViewById(R.id.img_use);
        blockView = (TextView) rootView.findViewById(R.id.tv_block);
        smsImage = (ImageView) rootView.findViewById(R.id.img_sms);
        callImage = (ImageView) rootView.findViewById(R.id.img_call);
        mailImage = (ImageView) rootView.findViewById(R.id.img_mail);
        videoImage = (ImageView) rootView.findViewById(R.id.img_video);

        // The video button stays disabled and gets no click listener, unlike the other three
        // icons.
        videoImage.setEnabled(false);

        editView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        telView.setOnClickListener(this);
        sendMessageView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        addFavoriteView.setOnClickListener(this);
        blockView.setOnClickListener(this);
        callImage.setOnClickListener(this);
        smsImage.setOnClickListener(this);
        mailImage.setOnClickListener(this);

        barLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bar);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ln_main);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main);

        // One shared typeface is applied across the text views, with the name and number set bold.
        Typeface typeface = FontUtils.getTypeface(getActivity());

        allContactView.setTypeface(typeface);
        editView.setTypeface(typeface);
        nameView.setTypeface(typeface, Typeface.BOLD);
        initialView.setTypeface(typeface);
        mobileView.setTypeface(typeface);
        telView.setTypeface(typeface, Typeface.BOLD);
        sendMessageView.setTypeface(typeface);
        shareView.setTypeface(typeface);
        addFavoriteView.setTypeface(typeface);
        // This is the default label; onViewCreated switches it to the unblock text when the number
        // is already stored.
        blockView.setText(R.string.strBlockContact);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Numbers are stored each followed by "_". For example, "111_222_" splits into "111" and
        // "222", because split drops trailing empty strings.
        blockedNumbers = prefs.getString("block", "");
        String[] Arr = blockedNumbers.split("_");

        // The check runs only when there is a non-empty first number. PhoneNumberUtils.compare
        // matches numbers loosely rather than by exact string equality.
        if (contact.members != null && !contact.members.get(0).isEmpty()) {
            for (String aBlock : Arr) {
                if (PhoneNumberUtils.compare(aBlock, contact.members.get(0))) {
                    blockView.setText(R.string.strUnBlock);
                    blocked = true;
                    break;
                }
            }
        }

        nameView.setText(contact.address);

        // The uppercased first character of the name, used as the text avatar when there is no
        // photo.
        String f = contact.address.substring(0, 1).toUpperCase();

        // With a photo in author, Glide loads it center-cropped into the round image and the
        // initial is hidden; otherwise the initial takes its place.
        if (contact.author != null) {
            photoView.setVisibility(View.VISIBLE);

            Glide.with(getActivity()).load(contact.author).centerCrop().into(photoView);
            initialView.setVisibility(View.GONE);

        } else {

            initialView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
        }

        // Show the initial only when the side bar has it, else "#"
        initialView.setText("#");
        // For example, the name "bob" gives "B", which is shown if SideBar.letters holds "B"; any
        // other first character leaves "#".
        for (String n : SideBar.letters) {
            if (n.equals(f)) {
                initialView.setText(f);
                break;
            }
        }
        // An empty tel text is what the call and share paths check to detect a missing number.
        if (contact.members == null) {
            telView.setText("");
        } else {
            telView.setText(contact.members.get(0));
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ContactSelectionListener, or this cast throws
        // ClassCastException.
        listener = (ContactSelectionListener) activity;
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_edit:

                // Hands the contact and its list index to the host, which decides how editing
                // proceeds.
                listener.onContactSelectedAt(contact, index);
                break;

            case R.id.tv_tel:

                // Checking the shown text covers both a null members list and an empty first
                // number, so members.get(0) is reached only when a number was displayed.
                if (telView.getText().equals("")) {

                    Toast.makeText(getActivity(), "No Number!", Toast.LENGTH_SHORT).show();
                } else {

                    caller.call(contact.members.get(0));
                }

                break;

            case R.id.img_call:

                if (telView.getText().equals("")) {

                    Toast.makeText(getActivity(), "No Number!", Toast.LENGTH_SHORT).show();
                } else {
                    caller.call(contact.members.get(0));
                }
                break;

            case R.id.img_sms:

                // Both the icon and the text route through sendSms, which does its own null and
                // empty checks.
                sendSms();
                break;

            case R.id.tv_sendmes:

                sendSms();
                break;
            case R.id.tv_sharec:

                // As on the call paths, an empty number shown means there is nothing to share.
                if (telView.getText().equals("")) {
                    Toast.makeText(getActivity(), "No Number!", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Shares only the number, as plain text; the chooser lets the user pick the target
                // app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, contact.members.get(0));
                startActivity(Intent.createChooser(sendIntent,
                        "Share Contact"));
                break;

            case R.id.tv_addfavo:

                // The toast is shown before the save. The favorite is keyed by the contact's index
                // written as a string.
                Toast.makeText(getActivity(), "Successful!", Toast.LENGTH_SHORT).show();
                favoriteManager.saveFavorite(contact.index + "", contact.index);
                break;

            case R.id.ln_back:
                // Return to the list this contact was opened from
                Fragment fragment = new Fragment();

                // Any index other than 0, 1 or 2 keeps the blank Fragment created above.
                if (index == 0) {
                    fragment = new FavoriteFragment();
                }

                if (index == 1) {

                    fragment = new RecentFragment();
                }

                if (index == 2) {
                    fragment = new ContactListFragment();
                }
                ((MainActivity) getActivity())
                        .showFragmentWithAnim(
                                fragment,
                                R.anim.anim_left_to_center,
                                R.anim.anim_center_to_right, null);
                break;

            case R.id.img_mail:

                // label holds the email address; when it is null or empty, a toast is shown
                // instead of the email chooser.
                if (contact.label == null || contact.label.equals("")) {

                    Toast.makeText(getActivity(), "No Email Address", Toast.LENGTH_SHORT).show();
                } else {

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{contact.label});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    // The message/rfc822 type narrows the chooser to apps that handle email.
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Send Email!"));
                }

                break;
            case R.id.tv_block:

                // Because || short-circuits, members.get(0) is evaluated only when members is
                // non-null.
                if (contact.members == null || contact.members.get(0).isEmpty()) {
                    Toast.makeText(getActivity(), "No Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Toggle the number in the "_"-separated block list
                    blocked = false;
                    // Rereads the stored list so that the toggle works on the latest saved value.
                    blockedNumbers = prefs.getString("block", "");

                    String[] Arr = blockedNumbers.split("_");
                    // The list is rebuilt from scratch: every entry that does not match the
                    // contact's number is copied back with its "_".
                    blockedNumbers = "";

                    blockView.setText(R.string.strBlockContact);

                    for (int i = 0; i < Arr.length; i++) {

                        // For example, with "111_222_" stored and the contact's number "222", only
                        // "111_" is kept and blocked becomes true. For the number "333", nothing
                        // matches and "111_222_333_" is stored.
                        if (PhoneNumberUtils.compare(Arr[i], contact.members.get(0))) {
                            blocked = true;
                        } else {

                            blockedNumbers += Arr[i] + "_";
                        }
                    }

                    // Here, blocked means the number was just removed, so the label goes back to
                    // offering a block; otherwise the number was appended and the label offers to
                    // unblock.
                    if (blocked) {
                        blockView.setText(R.string.strBlock);
                    } else {
                        blockView.setText(R.string.strUnBlock);
                        blockedNumbers +=  contact.members.get(0) + "_";
                    }
                    // commit() writes synchronously, so the new list is stored before the click
                    // handler returns.
                    prefsEditor.putString("block", blockedNumbers);
                    prefsEditor.commit();
                }

                break;
        }

    }

    /**
     * Opens the messaging app on an "sms:" URI with the first number filled in. A null members
     * list, or a null or empty first number, shows a toast instead.
     */
    private void sendSms() {
        if (contact.members == null) {
            Toast.makeText(getActivity(), "No number!", Toast.LENGTH_SHORT).show();
        } else {

            if (contact.members.get(0) == null || contact.members.get(0).isEmpty()) {
                Toast.makeText(getActivity(), "No number!", Toast.LENGTH_SHORT).show();
            } else {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"
                        + contact.members.get(0)));
                startActivity(intent);
            }
        }
    }

}
