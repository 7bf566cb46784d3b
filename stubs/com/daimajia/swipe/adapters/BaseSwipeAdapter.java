// Stand-in for the swipe list's adapter base, on BaseAdapter:
// generateView() makes a row, fillValues(int, View) fills it, closeAllItems() closes open rows, setMode
// picks how many may be open. Rows here are plain rows with their actions in sight; none swipes open,
// so closeAllItems() and setMode have nothing to do.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.util.Attributes;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    public abstract View generateView();

    public abstract void fillValues(int position, View view);

    public void closeAllItems() {
    }

    public void setMode(Attributes.Mode mode) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView();
        }
        fillValues(position, convertView);
        return convertView;
    }
}
