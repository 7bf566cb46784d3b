/*
 * Edits one contact passed in the fragment arguments and then saves it, deletes it or cancels.
 * onViewCreated fills the name, phone and email fields from the ContactItem under "contactjanedoe"
 * and keeps the "KEY_INDEX" value; onClick then acts on the tapped button. Save and delete go
 * through CallLogDeleter and return to ContactListFragment, while cancel goes back to
 * ContactFragment with the same contact and index. The keyboard is hidden after each of these
 * clicks.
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

import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.contacts.CallLogDeleter;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.KeyboardUtils;
import com.dorrario.slidetoanswer.other.SideBar;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;

public final class EditContactFragment extends android.support.v4.app.Fragment implements View.OnClickListener{
    private android.support.v4.app.Fragment nextFragment;
    private boolean changed = false;
    /**
     * Contact under edit; the done button writes the field values straight into this object before
     * saving.
     */
    private ContactItem contact;
    /**
     * Index received in the arguments and handed back unchanged on cancel.
     */
    private int contactIndex = 0;
    TextView doneButton;
    TextView cancelButton;
    TextView emailLabel;
    TextView deleteButton;
    EditText nameEdit;
    EditText phoneEdit;
    EditText emailEdit;
    TextView initialView;
    private LinearLayout emailLayout;
    private LinearLayout mainLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout barLayout;
    private CallLogDeleter contactDao;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Writes "isLogin" false into the "checkbox" preference file on every view creation.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("checkbox", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin", false);
        editor.commit();
        StringBuilder sb = new StringBuilder();
        sb.append("et");
        sb.append(editor);
        return inflater.inflate(R.layout.fragment_edit_contact, container, false);
    }

     @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailLabel = (TextView) view.findViewById(R.id.email);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancle);
        deleteButton = (TextView) view.findViewById(R.id.tv_delete);
        doneButton = (TextView) view.findViewById(R.id.tv_done);
        initialView = (TextView) view.findViewById(R.id.img_name);
        nameEdit = (EditText) view.findViewById(R.id.ed_full_name);
        phoneEdit = (EditText) view.findViewById(R.id.ed_tel);
        emailEdit = (EditText) view.findViewById(R.id.ed_email);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        mainLayout = (LinearLayout) view.findViewById(R.id.bgr_main);
        emailLayout = (LinearLayout) view.findViewById(R.id.ln_email);
        barLayout = (RelativeLayout) view.findViewById(R.id.rl_bar);
        Typeface custom_font = FontUtils.getTypeface(getActivity());
        cancelButton.setTypeface(custom_font);
        doneButton.setTypeface(custom_font);
        initialView.setTypeface(custom_font, Typeface.BOLD);
        nameEdit.setTypeface(custom_font, Typeface.BOLD);
        phoneEdit.setTypeface(custom_font, Typeface.BOLD);
        emailLabel.setTypeface(custom_font);
        emailEdit.setTypeface(custom_font, Typeface.BOLD);
        deleteButton.setTypeface(custom_font);
        contactDao = new CallLogDeleter(getActivity());
        // The arguments bundle is required; without it, or without the contact entry, the reads
        // below throw.
        Bundle bundle = this.getArguments();
        contact = (ContactItem) bundle.getSerializable("contactjanedoe");
        contactIndex = bundle.getInt("KEY_INDEX");
        // "#" is the fallback initial when the name is empty or its first letter is not in
        // SideBar.letters.
        initialView.setText("#");
        if (!contact.address.isEmpty()) {
            nameEdit.setText(contact.address);
            // Uppercased first character of the name, e.g. "anna" gives "A", which replaces "#"
            // only if SideBar.letters contains it.
            String firstLetter = contact.address.substring(0, 1).toUpperCase();
            String[] letters =SideBar.letters;
            for (String letter : letters) {
                if (letter.equals(firstLetter)) {
                    initialView.setText(firstLetter);
                    break;
                }
            }
        }
        // The contact's label is what the email box shows and edits.
        if (!contact.label.isEmpty()) {
            emailEdit.setText(contact.label);
        }
        if (contact.members != null) {
            // Only the first number is shown and edited here.
            phoneEdit.setText(contact.members.get(0));
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                nextFragment = new ContactFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("contactjanedoe", contact);
                bundle.putInt("KEY_INDEX", contactIndex);
                ((MainActivity) getActivity()).showFragmentWithAnim(nextFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, bundle);
                break;
            case R.id.tv_delete:
                // On success the list screen opens and the break skips the error toast; on failure
                // the user stays on this screen.
                if (contactDao.delete(contact.index)) {
                    Toast.makeText(getActivity(), "Delete Success", Toast.LENGTH_SHORT).show();
                    nextFragment = new ContactListFragment();
                    ((MainActivity) getActivity()).showFragmentWithAnim(nextFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
                    break;
                }
                Toast.makeText(getActivity(), "Delete Error", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_done:
                ArrayList<String> members = new ArrayList<>();
                // The contact ends up with just the one number from the phone field, replacing any
                // others it held.
                members.add(phoneEdit.getText().toString());
                contact.members = members;
                contact.label = emailEdit.getText().toString();
                // Name, email and number are copied into the item before update, so the object
                // holds the edits even if the update fails.
                contact.address = nameEdit.getText().toString();
                contactDao = new CallLogDeleter(getActivity());
                if (contactDao.update(contact)) {
                    Toast.makeText(getActivity(), "Update Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Update Error", Toast.LENGTH_SHORT).show();
                }
                // The list screen opens whether or not the update succeeded.
                nextFragment = new ContactListFragment();
                ((MainActivity) getActivity()).showFragmentWithAnim(nextFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
                break;
        }
        KeyboardUtils.hideKeyboard(getActivity());
    }
}
