/*
 * Shows a swipeable list of recordings. Each row is labelled with the matching contact's name or
 * first number, a photo or default person icon, and the recording's time and date. fillValues
 * looks up the contact for each record through ContactLookup and formats the stored hour, minute,
 * day, month and year into text. A tap on the row calls onItemClick. A tap on the trash icon calls
 * onDelete, followed by a redraw and the closing of every open row.
 */
package com.dorrario.slidetoanswer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.recording.RecordingInfo;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.icallerscreen.fullscreencallerid.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class RecordAdapter extends BaseSwipeAdapter {
  /**
   * Public so the host can update the list before the redraw that follows a delete.
   */
  public ArrayList<RecordingInfo> records;
  private CircleImageView avatar;
  private Context context;
  private LinearLayout container;
  private ContactItem contact;
  private TextView dateText;
  private RecordListener listener;
  private TextView nameText;
  private RecordingInfo record;
  private TextView timeText;
  /**
   * One lookup is built in the constructor and reused for every row.
   */
  private ContactLookup lookup;

  public interface RecordListener {
    void onItemClick(int i);

    void onDelete(int i);
  }

  public RecordAdapter(Context context, ArrayList<RecordingInfo> list, RecordListener recordListener) {
    this.context = context;
    this.records = list;
    this.listener = recordListener;
    lookup = new ContactLookup(this.context);
  }

  @Override
  public final View generateView() {
    return LayoutInflater.from(this.context).inflate(R.layout.item_record, null);
  }

  @Override
  public final void fillValues(final int pos, View i) {
    this.nameText = (TextView) i.findViewById(R.id.tv_name);
    this.timeText = (TextView) i.findViewById(R.id.tv_time);
    this.dateText = (TextView) i.findViewById(R.id.tv_date);
    this.container = (LinearLayout) i.findViewById(R.id.ln_main);
    this.avatar = (CircleImageView) i.findViewById(R.id.img_use);
    this.record = this.records.get(pos);
    // The lookup searches for record.contactName as the number, and its result is used without a
    // null check.
    this.contact = this.lookup.findContactByNumber(this.record.contactName);
    // A null author shows the default person drawable; otherwise Glide loads the photo
    // center-cropped.
    if (this.contact.author == null) {
      this.avatar.setImageResource(R.drawable.ic_person);
    } else {
      Glide.with(this.context).load(this.contact.author).centerCrop().into(this.avatar);
    }
    if (this.contact.address == null) {
      this.nameText.setText(this.contact.members.get(0));
    } else {
      this.nameText.setText(this.contact.address);
    }
    // First sets hour:minute exactly as stored, for example "14:5".
    StringBuilder sb = new StringBuilder();
    sb.append(this.record.hour);
    sb.append(":");
    sb.append(this.record.minute);
    this.timeText.setText(sb.toString());
    // Pad single-digit minutes with a leading zero
    if (Integer.parseInt(this.record.minute) < 10) {
      // Rebuilds the text so that hour 14 and minute 5 give "14:05". minute must parse as an
      // integer, or the check above throws.
      StringBuilder sb2 = new StringBuilder();
      sb2.append(this.record.hour);
      sb2.append(":0");
      sb2.append(this.record.minute);
      this.timeText.setText(sb2.toString());
    }
    TextView textView = this.dateText;
    StringBuilder sb3 = new StringBuilder();
    sb3.append(this.record.day);
    sb3.append("/");
    sb3.append(this.record.month);
    sb3.append("/");
    sb3.append(this.record.year);
    // The date is day/month/year as stored, with no padding.
    textView.setText(sb3.toString());
    this.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Receives the index captured when this row was bound.
        RecordAdapter.this.listener.onItemClick(pos);
      }
    });
    i.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // The listener deletes the recording; the list is then redrawn and closeAllItems() runs.
        RecordAdapter.this.listener.onDelete(pos);
        RecordAdapter.this.notifyDataSetChanged();
        RecordAdapter.this.closeAllItems();
      }
    });
    Typeface typeface = FontUtils.getTypeface(this.context);
    this.nameText.setTypeface(typeface, Typeface.BOLD);
    this.timeText.setTypeface(typeface);
    this.dateText.setTypeface(typeface);
  }

  @Override
  public final int getCount() {
    return this.records.size();
  }

  @Override
  public final Object getItem(int i) {
    return this.records.get(i);
  }

  @Override
  public final long getItemId(int i) {
    return (long) i;
  }
}
