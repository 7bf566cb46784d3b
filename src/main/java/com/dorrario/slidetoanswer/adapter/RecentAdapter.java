/*
 * Shows a swipeable call history. Each row has a name or number, a label, a repeat count, an icon
 * for one call kind, and a relative time. fillValues reads one CallReminder and picks texts and
 * colours from its fields and from the theme read once in the constructor. It wires taps on the
 * info area, the contact area and the trash icon to RecentListener with the row index. A delete
 * calls onDelete, then redraws and closes every open row.
 */
package com.dorrario.slidetoanswer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.slidetoanswer.model.CallReminder;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.icallerscreen.fullscreencallerid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RecentAdapter extends BaseSwipeAdapter {
  public List<CallReminder> calls;
  RelativeLayout contactLayout;
  Context context;
  TextView indexText;
  RelativeLayout infoLayout;
  private RecentListener listener;
  TextView mobileText;
  boolean selected;
  private CallReminder call;
  /**
   * Read once when the adapter is built, so a later theme change only shows in a new adapter.
   */
  private int theme;
  private SharedPreferences prefs;
  TextView nameText;
  TextView timeText;

  public interface RecentListener {
    void onItemClick(int i);

    void onInfoClick(int i);

    void onDelete(int i);
  }

  public RecentAdapter(Context context, ArrayList<CallReminder> arrayList, RecentListener recentListener) {
    this.selected = false;
    this.context = context;
    this.calls = arrayList;
    this.listener = recentListener;
    this.prefs = context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
    this.theme = this.prefs.getInt("theme", 0);
  }

  @Override
  public final View generateView() {
    return LayoutInflater.from(this.context).inflate(R.layout.item_recent, null);
  }

  @Override
  public final void fillValues(final int callIndex, View view) {
    ImageView imageView = (ImageView) view.findViewById(R.id.img_incall);
    this.mobileText = (TextView) view.findViewById(R.id.tv_mobile);
    this.timeText = (TextView) view.findViewById(R.id.tv_time);
    this.indexText = (TextView) view.findViewById(R.id.tv_index);
    this.nameText = (TextView) view.findViewById(R.id.tv_titlename);
    this.contactLayout = (RelativeLayout) view.findViewById(R.id.rl_contact);
    this.infoLayout = (RelativeLayout) view.findViewById(R.id.rl_infor);
    this.call = this.calls.get(callIndex);
    // A missing or empty title shows the note with the unknown label; otherwise the title is shown
    // with the mobile label.
    if (this.call.title == null || this.call.title.isEmpty()) {
      this.nameText.setText(this.call.note);
      this.mobileText.setText(R.string.stringUnknown);
    } else {
      this.nameText.setText(this.call.title);
      this.mobileText.setText(R.string.stringMobile);
    }
    // state is shown in brackets only when above 1, for example "(3)".
    if (this.call.state > 1) {
      this.indexText.setVisibility(View.VISIBLE);
      TextView textView = this.indexText;
      textView.setText("(" + this.call.state + ")");
    } else {
      this.indexText.setVisibility(View.INVISIBLE);
    }
    // priority 2 shows the call icon and priority 3 colours the name red. Any other priority uses
    // black for themes 0 and 1 and white (-1) for higher ones.
    if (this.call.priority == 2) {
      imageView.setVisibility(View.VISIBLE);
    } else {
      imageView.setVisibility(View.INVISIBLE);
    }
    if (this.call.priority == 3) {
      this.nameText.setTextColor(Color.RED);
    } else if (this.theme <= 1) {
      this.nameText.setTextColor(Color.BLACK);
    } else {
      this.nameText.setTextColor(-1);
    }
    // Today shows the time, yesterday and the last week a day name, older calls the date
    TextView textView = this.timeText;
    CallReminder callReminder = this.call;
    // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, the zero-based MONTH and YEAR, compared with
    // the call's day, month and year.
    Calendar instance = Calendar.getInstance();
    // Holds the full weekday name in the default locale, used for calls two to six days old.
    String format = new SimpleDateFormat("EEEE").format(callReminder.date);
    int parseInt = Integer.parseInt(new SimpleDateFormat("dd").format(callReminder.date));
    new SimpleDateFormat("MMM").format(callReminder.date);
    int month = callReminder.date.getMonth() + 1;
    int parseInt2 = Integer.parseInt(new SimpleDateFormat("yyyy").format(callReminder.date));
    // Same day, month and year shows hours and minutes, padding minutes below 10, for example
    // 9:05. Hours are not padded.
    if (parseInt == instance.get(5) && month == instance.get(2) + 1 && parseInt2 == instance.get(1)) {
      if (callReminder.date.getMinutes() < 10) {
        textView.setText(callReminder.date.getHours() + ":0" + callReminder.date.getMinutes());
      } else {
        textView.setText(callReminder.date.getHours() + ":" + callReminder.date.getMinutes());
      }
    } else if (month == instance.get(2) + 1 && parseInt2 == instance.get(1)) {
      if (instance.get(5) - parseInt == 1) {
        textView.setText(R.string.stringYesterday);
      } else if (instance.get(5) - parseInt < 2 || instance.get(5) - parseInt > 6) {
        textView.setText(parseInt + "/" + month + "/" + parseInt2);
      } else {
        textView.setText(format);
      }
    } else if (((instance.get(2) + 1) - month == 1 && parseInt2 == instance.get(1))
        || (month == 12 && instance.get(2) == 0 && parseInt2 == instance.get(1) - 1)) {
      // Call in the previous month, December of last year included: add that month's length to
      // the day difference
      int month2 = month;
      // Month lengths are 28 for February, 30 for April, June, September and November, and 31
      // otherwise. Example: a call on 30 January seen on 2 February gives 31 + 2 - 30 = 3 days, so
      // the weekday is shown.
      int i = 28;
      if (month2 != 2) {
        i = 30;
        if (month2 != 4 && month2 != 6 && month2 != 9 && month2 != 11) {
          i = 31;
        }
      }
      if ((instance.get(5) - parseInt) + i == 1) {
        textView.setText(R.string.stringYesterday);
      } else if (i + instance.get(5) - parseInt < 2 || i + instance.get(5) - parseInt > 6) {
        textView.setText(parseInt + "/" + month + "/" + parseInt2);
      } else {
        textView.setText(format);
      }
    } else {
      // Any other date shows day/month/year without zero padding.
      textView.setText(parseInt + "/" + month + "/" + parseInt2);
    }
    this.infoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        RecentAdapter.this.listener.onInfoClick(callIndex);
      }
    });
    this.contactLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        RecentAdapter.this.listener.onItemClick(callIndex);
      }
    });
    view.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Each handler passes the index captured when the row was bound.
        RecentAdapter.this.listener.onDelete(callIndex);
        RecentAdapter.this.notifyDataSetChanged();
        RecentAdapter.this.closeAllItems();
      }
    });
    // The typeface is applied last, bold only for the name.
    Typeface typeface = FontUtils.getTypeface(this.context);
    this.mobileText.setTypeface(typeface);
    this.timeText.setTypeface(typeface);
    this.indexText.setTypeface(typeface);
    this.nameText.setTypeface(typeface, Typeface.BOLD);
  }

  @Override
  public final int getCount() {
    return this.calls.size();
  }

  @Override
  public final Object getItem(int i) {
    return this.calls.get(i);
  }

  @Override
  public final long getItemId(int i) {
    return (long) i;
  }
}
