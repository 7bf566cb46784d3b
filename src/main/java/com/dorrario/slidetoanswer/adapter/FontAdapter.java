/*
 * Lists font files from the app's assets, each row showing a fixed sample text drawn in that font.
 * getView inflates a row only when no recycled view is given and keeps its TextView in a holder
 * stored as the tag. The typeface is loaded from "fonts/" plus the file name each time a row is
 * bound.
 */
package com.dorrario.slidetoanswer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.icallerscreen.fullscreencallerid.R;

import java.util.List;

public final class FontAdapter extends ArrayAdapter {
  private Context context;
  List<String> fontFiles;
  private int layoutRes;

  private final class FontViewHolder {
    TextView sampleText;

    private FontViewHolder() {
    }
  }

  public FontAdapter(Context context2, List<String> list) {
    super(context2, R.layout.item_text_fonts, list);
    this.context = context2;
    this.layoutRes = R.layout.item_text_fonts;
    this.fontFiles = list;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewGroup) {
    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Recycled rows already carry the holder in their tag, so only new rows are inflated.
    if (view == null) {
      view = inflater.inflate(this.layoutRes, viewGroup, false);
      FontViewHolder holder = new FontViewHolder();
      holder.sampleText = (TextView) view.findViewById(R.id.tv_textfont);
      view.setTag(holder);
    }
    FontViewHolder fontViewHolder = (FontViewHolder) view.getTag();
    // Sample text rendered in the font from the assets folder
    fontViewHolder.sampleText.setText("iContact");
    // A typeface is created from the asset on every bind, so each entry must be a file name under
    // assets/fonts.
    fontViewHolder.sampleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + ((String) this.fontFiles.get(i))));
    return view;
  }
}
