/*
 * Feeds a sticky-header contact list. Each row shows one name, and rows are grouped under a header
 * holding the name's first character. The constructor and setItems compute the section starts
 * first and the section letters from them. Names must already be ordered so that equal first
 * characters sit together, because a section is cut wherever the first character differs from the
 * row before. Every name must be non-empty, since charAt(0) is read.
 */
package com.dorrario.slidetoanswer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorrario.slidetoanswer.other.FontUtils;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class ContactListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
  private final Context context;
  private ArrayList<String> items;
  private LayoutInflater inflater;
  /**
   * Built in the constructor and rebuilt by setItems from the list shown.
   */
  private int[] sectionStarts;
  /**
   * Holds the first character of each section, parallel to sectionStarts, and is handed out as the
   * index's sections.
   */
  private Character[] sectionLetters;

  final class HeaderViewHolder {
    TextView title;
  }

  final class ContactViewHolder {
    TextView name;
    LinearLayout background;
  }

  public ContactListAdapter(Context context, ArrayList<String> list) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items = list;
    // Starts must be computed before letters, which read them; an empty list yields no sections.
    this.sectionStarts = computeSectionStarts();
    this.sectionLetters = computeSectionLetters();
  }

  public final void setItems(ArrayList<String> list) {
    this.items = list;
    this.sectionStarts = computeSectionStarts();
    this.sectionLetters = computeSectionLetters();
    notifyDataSetChanged();
  }

  /**
   * Reads the item at each section start, so sectionStarts must already be computed for the same
   * list.
   */
  private Character[] computeSectionLetters() {
    Character[] characterArr = new Character[this.sectionStarts.length];
    for (int i = 0; i < this.sectionStarts.length; i++) {
      characterArr[i] = items.get(this.sectionStarts[i]).charAt(0);
    }
    return characterArr;
  }

  // Positions at which the first letter of the items changes
  private int[] computeSectionStarts() {
    if (items.size() <= 0) {
      return new int[0];
    }
    ArrayList arrayList = new ArrayList();
    char charAt = (items.get(0)).charAt(0);
    arrayList.add(0);
    // Example: for Al, Bo, Bu, Cy the starts are 0, 1 and 3.
    for (int i = 1; i < items.size(); i++) {
      if ((items.get(i)).charAt(0) != charAt) {
        charAt = (items.get(i)).charAt(0);
        arrayList.add(i);
      }
    }
    // Copies the boxed positions into a plain int array of the same length.
    int index = 0;
    int[] starts = new int[arrayList.size()];
    while (true) {
      int length = starts.length;
      if (index >= length) {
        return starts;
      }
      starts[index] = (Integer) arrayList.get(index);
      index++;
    }
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public final long getItemId(int i) {
    return (long) i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewGroup) {
    ContactViewHolder holder;
    if (view == null) {
      holder = new ContactViewHolder();
      view = inflater.inflate(R.layout.item_contact, viewGroup, false);
      holder.name = (TextView) view.findViewById(R.id.text);
      holder.background = (LinearLayout) view.findViewById(R.id.bgr_main);
      view.setTag(holder);
    } else {
      holder = (ContactViewHolder) view.getTag();
    }
    holder.name.setText(items.get(i));
    holder.name.setTypeface(FontUtils.getTypeface(this.context), Typeface.BOLD);
    return view;
  }

  @Override
  public final View getHeaderView(int i, View view, ViewGroup viewGroup) {
    HeaderViewHolder holder;
    if (view == null) {
      holder = new HeaderViewHolder();
      view = inflater.inflate(R.layout.header, viewGroup, false);
      holder.title = (TextView) view.findViewById(R.id.text_header);
      view.setTag(holder);
    } else {
      holder = (HeaderViewHolder) view.getTag();
    }
    // The header text is the row's first character, matching the id from getHeaderId.
    holder.title.setText(items.get(i).subSequence(0, 1));
    return view;
  }

  @Override
  public final long getHeaderId(int i) {
    // Example: Bo and Bu both get 66, the code of 'B', so they share one header.
    return items.get(i).subSequence(0, 1).charAt(0);
  }

  /**
   * Returns the first row whose upper-cased initial equals str ignoring case, or -1 when none
   * does; "#" always jumps to row 0.
   */
  public final int findPositionForLetter(String str) {
    if (!str.equals("#")) {
      for (int i = 0; i < getCount(); i++) {
        if (("" + items.get(i).toUpperCase().charAt(0)).equalsIgnoreCase(str)) {
          return i;
        }
      }
      return -1;
    }
    return 0;
  }

  @Override
  public final int getSectionForPosition(int i) {
    int section = 0;
    while (section < this.sectionStarts.length) {
      if (i < this.sectionStarts[section]) {
        return section - 1;
      }
      section++;
    }
    return this.sectionStarts.length - 1;
  }

  @Override
  public final Object[] getSections() {
    return this.sectionLetters;
  }

  @Override
  public final int getPositionForSection(int i) {
    // Returns row 0 for every section asked for.
    return 0;
  }
}
