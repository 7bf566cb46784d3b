// Stand-in for the support library's RecyclerView with its ViewHolder and Adapter, on android.widget.GridView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only a hint to the real RecyclerView; a GridView needs none. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        setNumColumns(layoutManager.spanCount);
    }

    public void setAdapter(final Adapter adapter) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
                if (holder == null) {
                    // The viewType is always 0; the support library passes getItemViewType's
                    // value.
                    holder = adapter.onCreateViewHolder(parent, 0);
                    holder.itemView.setTag(holder);
                }
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        });
    }

    /** Holds one cell's view. */
    public abstract static class ViewHolder {

        /**
         * This is private here; in the support library itemView is a public field.
         */
        private final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position of the item this holder shows. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Makes and fills the cells. */
    public abstract static class Adapter {

        /** Makes a holder with a new cell view. */
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        /** Fills the holder's view with the item at the position. */
        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** The item count. */
        public abstract int getItemCount();
    }
}
