// Stand-in for the sticky-headers list view (usable in layouts), a FrameLayout around a ListView that
// getWrappedList() gives. Each adapter item is one list row; the first row of a section carries the
// section's header above the item, so list positions stay the adapter's. No header floats over the
// top of the list, so the sticky settings and listeners (header clicks, the floating header's
// changes and offset, none of whose callbacks the callers implement) are kept nowhere.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class StickyListHeadersListView extends FrameLayout {
    public interface OnHeaderClickListener {
    }

    public interface OnStickyHeaderChangedListener {
    }

    public interface OnStickyHeaderOffsetChangedListener {
    }

    private final ListView mList;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getWrappedList() {
        return mList;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mList.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        mList.setEmptyView(emptyView);
    }

    /**
     * position is an adapter position; views added to the inner list above the items come first.
     */
    public void setSelection(int position) {
        mList.setSelection(position + mList.getHeaderViewsCount());
    }

    public void setFastScrollEnabled(boolean enabled) {
        mList.setFastScrollEnabled(enabled);
    }

    public void setFastScrollAlwaysVisible(boolean alwaysVisible) {
        mList.setFastScrollAlwaysVisible(alwaysVisible);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
    }

    public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
    }

    public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
    }

    public void setDrawingListUnderStickyHeader(boolean drawUnder) {
    }

    public void setAreHeadersSticky(boolean sticky) {
    }

    public void setStickyHeaderTopOffset(int offset) {
    }

    /** One row per item of the wrapped adapter: the item, under its section header when first. */
    private static final class SectionAdapter extends BaseAdapter {
        /**
         * Only count, items, ids and observers reach the wrapped adapter. Unlike the library's
         * wrapper, this does not pass on isEnabled or the item view types, so every row is enabled
         * and one view type is assumed.
         */
        private final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionRow row = convertView instanceof SectionRow
                    ? (SectionRow) convertView : new SectionRow(parent.getContext());
            boolean firstOfSection = position == 0
                    || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            if (firstOfSection) {
                row.header = row.put(row.header, adapter.getHeaderView(position, row.header, row), 0);
                row.header.setVisibility(View.VISIBLE);
            } else if (row.header != null) {
                row.header.setVisibility(View.GONE);
            }
            row.item = row.put(row.item, adapter.getView(position, row.item, row), row.getChildCount());
            return row;
        }
    }

    /** A list row: the section header (shown on a section's first row) above the item view. */
    private static final class SectionRow extends LinearLayout {
        View header;
        View item;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /** Puts view in old's place (at index when there was none) and returns it. */
        View put(View old, View view, int index) {
            if (view == old) {
                return view;
            }
            if (old != null) {
                index = indexOfChild(old);
                removeView(old);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, index);
            return view;
        }
    }
}
