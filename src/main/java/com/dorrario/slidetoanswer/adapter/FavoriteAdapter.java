/*
 * Shows a swipeable list of favourite contacts, each with a name, a fixed "mobile" label, and a
 * photo or initial letter. fillValues binds a row and wires three taps to FavoriteListener: the
 * info area calls onInfoClick and the row body calls onItemClick. The trash icon calls onDelete,
 * followed by a redraw and the closing of every open row. Each callback receives the row's index
 * in contacts, captured when the row was bound.
 */
package com.dorrario.slidetoanswer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public final class FavoriteAdapter extends BaseSwipeAdapter {
  CircleImageView avatar;
  TextView avatarName;
  ArrayList<ContactItem> contacts;
  Context context;
  /**
   * Gets list indices. onDelete must remove the item before it returns, since the redraw follows
   * straight after.
   */
  FavoriteListener listener;
  TextView nameText;
  RelativeLayout sectionItem;
  TextView typeText;
  ImageView infoIcon;
  RelativeLayout infoLayout;

  public interface FavoriteListener {
    void onItemClick(int i);

    void onInfoClick(int i);

    void onDelete(int i);
  }

  public FavoriteAdapter(Context context, ArrayList<ContactItem> arrayList, FavoriteListener favoriteListener) {
    this.context = context;
    this.contacts = arrayList;
    this.listener = favoriteListener;
  }

  @Override
  public final View generateView() {
    return LayoutInflater.from(this.context).inflate(R.layout.item_favorite, null);
  }

  @Override
  public final void fillValues(final int contactIndex, View view) {
    // Views are kept in fields, so they only refer to the row bound last.
    this.infoIcon = (ImageView) view.findViewById(R.id.img_info);
    this.infoLayout = (RelativeLayout) view.findViewById(R.id.rl_infor);
    this.avatar = (CircleImageView) view.findViewById(R.id.img);
    this.avatarName = (TextView) view.findViewById(R.id.img_name);
    this.typeText = (TextView) view.findViewById(R.id.tv_typephone);
    this.nameText = (TextView) view.findViewById(R.id.tv_name);
    this.sectionItem = (RelativeLayout) view.findViewById(R.id.rl_section_item);
    // The initial is the upper-cased first character of address, so address must be non-empty.
    String upperCase = this.contacts.get(contactIndex).address.substring(0, 1).toUpperCase();
    // Initial shown in place of the photo, "#" when it is not a sidebar letter
    this.avatarName.setText("#");
    // Example: bob yields "B", which replaces "#" only if "B" appears in SideBar.LETTERS.
    String[] strArr = SideBar.LETTERS;
    int length = strArr.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        break;
      }
      String str = strArr[i];
      if (str.equals(upperCase)) {
        this.avatarName.setText(upperCase);
        break;
      }
      i++;
    }
    // A null author shows the letter view. Otherwise Glide loads the photo center-cropped and the
    // letter is hidden.
    if (this.contacts.get(contactIndex).author == null) {
      this.avatar.setVisibility(View.GONE);
      this.avatarName.setVisibility(View.VISIBLE);
    } else {
      this.avatar.setVisibility(View.VISIBLE);
      Glide.with(this.context).load(this.contacts.get(contactIndex).author).centerCrop().into(this.avatar);
      this.avatarName.setVisibility(View.GONE);
    }
    this.nameText.setText(this.contacts.get(contactIndex).address);
    // The label is fixed text and does not depend on the contact's numbers.
    this.typeText.setText("mobile");
    this.infoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Passes the index captured at bind time, which may be out of date if the list changes
        // without a redraw.
        FavoriteAdapter.this.listener.onInfoClick(contactIndex);
      }
    });
    this.sectionItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        FavoriteAdapter.this.listener.onItemClick(contactIndex);
      }
    });
    view.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        FavoriteAdapter.this.listener.onDelete(contactIndex);
        FavoriteAdapter.this.notifyDataSetChanged();
        FavoriteAdapter.this.closeAllItems();
      }
    });
    int theme = this.context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE).getInt("theme", 0);
    if (theme == 0) {
      Color.parseColor("#afafaf");
    } else if (theme == 1) {
      Color.parseColor("#494949");
    } else if (theme != 2) {
      Color.parseColor("#03a9f4");
      Color.parseColor("#afafaf");
    } else {
      Color.parseColor("#9c27b0");
      Color.parseColor("#afafaf");
    }
    // The app typeface is applied last, bold for the name and the initial, plain for the label.
    Typeface typeface = FontUtils.getTypeface(this.context);
    this.nameText.setTypeface(typeface, Typeface.BOLD);
    this.avatarName.setTypeface(typeface, Typeface.BOLD);
    this.typeText.setTypeface(typeface);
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
