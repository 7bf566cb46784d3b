// Stand-in for the swipe list's adapter base (shrunk name com.daimajia.swipe.a.a_2), on BaseAdapter:
// a() makes a row, a(int, View) fills it, b() closes open rows, setMode picks how many may be open.
// Rows here are plain rows with their actions in sight; none swipes open, so b() and setMode have
// nothing to do.
package com.daimajia.swipe.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.util.Attributes;

public abstract class a_2 extends BaseAdapter {
    public abstract View a();

    public abstract void a(int position, View view);

    public void b() {
    }

    public void setMode(Attributes.Mode mode) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = a();
        }
        a(position, convertView);
        return convertView;
    }
}
