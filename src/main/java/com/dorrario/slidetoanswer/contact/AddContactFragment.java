/*
 * Shows a form for a new contact with name, phone and email, and on Done builds a ContactItem,
 * passes it to CallLogDeleter.insertContact and returns to the contact list if that succeeds.
 * Creating the view writes "addcantact" true and "addfavorite" false in their own preference
 * files, the reverse of what AddFavoriteFragment writes. An arguments bundle puts the fragment in
 * editing mode: the phone field is prefilled, and Cancel then opens KeypadFragment instead of the
 * contact list. Every click ends by hiding the keyboard.
 */
package com.dorrario.slidetoanswer.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.contacts.CallLogDeleter;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.KeyboardUtils;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.Random;

public final class AddContactFragment extends android.support.v4.app.Fragment
        implements View.OnClickListener {
    EditText emailField;
    TextView cancelButton;
    TextView doneButton;
    TextView newContactTitle;
    EditText nameField;
    EditText phoneField;
    SharedPreferences.Editor launchEditor;
    TextView nameLabel;
    LinearLayout mainLayout;
    RelativeLayout barLayout;
    RelativeLayout rootLayout;
    SharedPreferences launchPrefs;
    /**
     * Set only when the fragment has an arguments bundle; it decides where Cancel navigates.
     */
    private boolean isEditing = false;

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Each flag is written with commit, which writes synchronously before the layout is
        // inflated.
        SharedPreferences.Editor localEditor = this.getActivity().getSharedPreferences("addcantact", Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("addcantact", true);
        localEditor.commit();
        localEditor = this.getActivity().getSharedPreferences("addfavorite", Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("addfavorite", false);
        localEditor.commit();
        return paramLayoutInflater.inflate(R.layout.fragment_add_contact, paramViewGroup, false);
    }

    @Override
    public final void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        launchPrefs = getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        launchEditor = launchPrefs.edit();
        // nextInt(4) returns 0 to 3, so an interstitial is requested on about one view creation in
        // four.
        if (new Random().nextInt(4) == 0) {
            AdHelper.showInterstitial(getContext());
        }
        mainLayout = (LinearLayout) paramView.findViewById(R.id.ll_main);
        nameLabel = (TextView) paramView.findViewById(R.id.img_name);
        emailField = (EditText) paramView.findViewById(R.id.ed_email);
        nameField = (EditText) paramView.findViewById(R.id.ed_full_name);
        phoneField = (EditText) paramView.findViewById(R.id.ed_tel);
        cancelButton = (TextView) paramView.findViewById(R.id.tv_cancle);
        doneButton = (TextView) paramView.findViewById(R.id.tv_done);
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rootLayout = (RelativeLayout) paramView.findViewById(R.id.rl_main);
        barLayout = (RelativeLayout) paramView.findViewById(R.id.rl_bar);
        newContactTitle = (TextView) paramView.findViewById(R.id.tv_new_contact);
        Typeface typeface = FontUtils.getTypeface(getActivity());
        newContactTitle.setTypeface(typeface, Typeface.BOLD);
        emailField.setTypeface(typeface);
        nameField.setTypeface(typeface);
        phoneField.setTypeface(typeface);
        doneButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        nameLabel.setTypeface(typeface);
        // Any non-null bundle sets editing mode, even one without the "contactjanedoe" key; only
        // the phone field is prefilled, and name and email stay empty.
        paramBundle = this.getArguments();
        if (paramBundle != null) {
            isEditing = true;
            phoneField.setText(paramBundle.getString("contactjanedoe"));
        }
    }

    @Override
    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            // Cancel does not save anything typed into the form.
            case R.id.tv_cancle:
                if (!isEditing) {
                    showContactList();
                    break;
                }
                ((MainActivity) getActivity()).showFragmentWithAnim(new KeypadFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
                break;
            case R.id.tv_done:
                // Input is rejected only when both name and phone are empty; for example, an empty
                // name with phone "555" still gets saved.
                if (nameField.getText().toString().equals("") && phoneField.getText().toString().equals(""))
                    Toast.makeText(getActivity(), "Name or Number Empty", Toast.LENGTH_SHORT).show();
                else {
                    // The new item carries 0 and null in its other fields, the phone as the only
                    // entry of a one-element list, and the email text even when it is empty.
                    CallLogDeleter deleter = new CallLogDeleter(this.getActivity());
                    String str = nameField.getText().toString();
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(phoneField.getText().toString());
                    // On failure the form stays open with its input intact; only success navigates
                    // away.
                    if (!deleter.insertContact(new ContactItem(0, null, str, list, emailField.getText().toString(), 0L, null)))
                        Toast.makeText(getActivity(), "Add Contact Error", Toast.LENGTH_SHORT).show();
                    else {
                        Toast.makeText(getActivity(), "Add Contact Success", Toast.LENGTH_SHORT).show();
                        showContactList();
                    }
                }
                break;
        }
        // Runs after either button, including when validation fails.
        KeyboardUtils.hideKeyboard(this.getActivity());
    }

    /**
     * Replaces this screen with a fresh ContactListFragment, using the same left-to-center and
     * center-to-right animations as the keypad path.
     */
    private void showContactList() {
        ((MainActivity) getActivity()).showFragmentWithAnim(new ContactListFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
    }
}
