// Stand-in for the sticky-headers list's adapter type: a ListAdapter that also gives each position's
// section header view and section id (rows with one id share one header).
package se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
