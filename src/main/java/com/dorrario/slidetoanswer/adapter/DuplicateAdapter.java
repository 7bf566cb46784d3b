/*
 * Shows a swipeable list of contacts. Each row has the name, the first number in brackets, and
 * either the contact's photo loaded by Glide or an initial letter in its place. The swipe library
 * calls generateView to inflate a row and fillValues to bind it. A trash tap passes the index to
 * DuplicateRemoveListener, then the list is redrawn and every open row is closed. The contacts
 * list is public, so the host can edit it directly before that redraw.
 */
package com.dorrario.slidetoanswer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.SideBar;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.icallerscreen.fullscreencallerid.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class DuplicateAdapter extends BaseSwipeAdapter {
  public ArrayList<ContactItem> contacts;
  CircleImageView avatar;
  TextView avatarName;
  Context context;
  /**
   * Receives the tapped index. It must change contacts itself, because the adapter only redraws
   * afterwards.
   */
  DuplicateRemoveListener listener;
  TextView nameText;
  TextView numberText;
  RelativeLayout sectionItem;

  public interface DuplicateRemoveListener {
    void onRemove(int i);
  }

  public DuplicateAdapter(Context context, ArrayList<ContactItem> arrayList, DuplicateRemoveListener duplicateRemoveListener) {
    this.context = context;
    this.contacts = arrayList;
    this.listener = duplicateRemoveListener;
  }

  @Override
  public final View generateView() {
    return LayoutInflater.from(this.context).inflate(R.layout.item_duplicate, null);
  }

  @Override
  public final void fillValues(final int contactIndex, View view) {
    this.avatar = (CircleImageView) view.findViewById(R.id.img);
    this.avatarName = (TextView) view.findViewById(R.id.img_name);
    this.nameText = (TextView) view.findViewById(R.id.tv_name);
    this.sectionItem = (RelativeLayout) view.findViewById(R.id.rl_section_item);
    this.numberText = (TextView) view.findViewById(R.id.tv_number);
    // address must be non-empty here, since its first character is taken; an empty name throws.
    String upperCase = this.contacts.get(contactIndex).address.substring(0, 1).toUpperCase();
    // Initial shown in place of the photo, "#" when it is not a sidebar letter
    this.avatarName.setText("#");
    // Linear search of the sidebar letters. For example, anna gives "A", which replaces "#" only
    // if "A" is in SideBar.LETTERS.
    String[] strArr = SideBar.LETTERS;
    int length = strArr.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        break;
      } else if (strArr[i].equals(upperCase)) {
        this.avatarName.setText(upperCase);
        break;
      } else {
        i++;
      }
    }
    // Only the first entry of members is shown, so each contact needs at least one.
    this.numberText.setText("(" + (String) this.contacts.get(contactIndex).members.get(0) + ")");
    // A null author shows the initial. Otherwise Glide loads the photo, center-cropped, into the
    // circle and the initial is hidden.
    if (this.contacts.get(contactIndex).author == null) {
      this.avatar.setVisibility(View.GONE);
      this.avatarName.setVisibility(View.VISIBLE);
    } else {
      this.avatar.setVisibility(View.VISIBLE);
      Glide.with(this.context).load(this.contacts.get(contactIndex).author).centerCrop().into(this.avatar);
      this.avatarName.setVisibility(View.GONE);
    }
    this.nameText.setText(this.contacts.get(contactIndex).address);
    view.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Passes the index captured when this row was bound, not the row's current position.
        DuplicateAdapter.this.listener.onRemove(contactIndex);
        DuplicateAdapter.this.notifyDataSetChanged();
        DuplicateAdapter.this.closeAllItems();
      }
    });
    // One typeface serves all three text views, bold for the name and the initial.
    Typeface typeface = FontUtils.getTypeface(this.context);
    this.nameText.setTypeface(typeface, Typeface.BOLD);
    this.avatarName.setTypeface(typeface, Typeface.BOLD);
    this.numberText.setTypeface(typeface);
  }

  @Override
  public final int getCount() {
    return this.contacts.size();
  }

  @Override
  public final Object getItem(int i) {
    return this.contacts.get(i);
  }

  @Override
  public final long getItemId(int i) {
    return (long) i;
  }
}
