/*
 * Shows theme preview images, each one loaded by Glide from an integer resource id in the list and
 * center-cropped. Rows are inflated only when no recycled view is supplied, and each row's
 * ImageView is kept in a holder stored as the view tag.
 */
package com.dorrario.slidetoanswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.icallerscreen.fullscreencallerid.R;

import java.util.List;

public final class ThemeAdapter extends ArrayAdapter<Integer> {
  Context context;
  int layoutRes;
  List<Integer> themes;

  private final class ThemeViewHolder {
    ImageView preview;

    private ThemeViewHolder() {
    }
  }

  public ThemeAdapter(Context context2, List<Integer> list) {
    super(context2, R.layout.item_theme, list);
    this.context = context2;
    this.layoutRes = R.layout.item_theme;
    this.themes = list;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewGroup) {
    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (view == null) {
      ThemeViewHolder holder = new ThemeViewHolder();
      view = inflater.inflate(this.layoutRes, viewGroup, false);
      holder.preview = (ImageView) view.findViewById(R.id.img);
      view.setTag(holder);
    }
    // Every bind loads the image for position i into the recycled view, replacing whatever preview
    // it showed before.
    Glide.with(this.context).load(this.themes.get(i)).centerCrop().into(((ThemeViewHolder) view.getTag()).preview);
    return view;
  }
}
