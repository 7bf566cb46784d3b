/*
 * Shows a swipeable list of blocked phone numbers. Each row is labelled with the matching
 * contact's name or, if there is none, the contact's first number. The swipe library calls
 * generateView to inflate a row and fillValues to bind it. Tapping a row's trash icon hands its
 * position to BlockRemoveListener, then redraws the list and closes every swiped-open row.
 * setNumbers replaces the whole list and redraws it.
 */
package com.dorrario.slidetoanswer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.slidetoanswer.contacts.ContactLookup;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;

public final class BlockListAdapter extends BaseSwipeAdapter {
    /**
     * Row views, the number and the contact are held in fields, so they only keep the values of
     * the row bound last.
     */
    private LinearLayout mainLayout;
    private String number;
    private TextView blockText;
    private ArrayList<String> numbers;
    private Context context;
    /**
     * Receives the position tapped on the trash icon. It owns the list and must drop the entry
     * itself, because the adapter only redraws.
     */
    private BlockRemoveListener listener;
    private final SharedPreferences prefs;
    private ContactItem contact;
    private ContactLookup lookup;

    public interface BlockRemoveListener {
        void onRemove(int position);
    }

    public BlockListAdapter(Context context, ArrayList<String> list, BlockRemoveListener listener) {
        this.context = context;
        this.numbers = list;
        this.listener = listener;
        prefs = context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        // One lookup is built here and reused for every row that fillValues binds.
        lookup = new ContactLookup(this.context);
    }

    public final void setNumbers(ArrayList<String> list) {
        this.numbers = list;
        notifyDataSetChanged();
    }

    @Override
    public final View generateView() {
        return LayoutInflater.from(this.context).inflate(R.layout.item_block, null);
    }

    @Override
    public final void fillValues(final int pos, View view) {
        this.blockText = (TextView) view.findViewById(R.id.tv_block);
        this.mainLayout = (LinearLayout) view.findViewById(R.id.ln_main);
        // The position indexes the current list, which may have been replaced by setNumbers since
        // the adapter was built.
        this.number = this.numbers.get(pos);
        // The result is used without a null check, so findContactByNumber must return an item with
        // members or an address.
        this.contact = this.lookup.findContactByNumber(this.number);
        // Without a contact name the first number is shown
        if (this.contact.address == null) {
            this.blockText.setText(this.contact.members.get(0));
        } else {
            this.blockText.setText(this.contact.address);
        }
        view.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The listener removes the entry; redrawing and closeAllItems() only run afterwards, so the
                // removal must finish synchronously.
                BlockListAdapter.this.listener.onRemove(pos);
                BlockListAdapter.this.notifyDataSetChanged();
                BlockListAdapter.this.closeAllItems();
            }
        });
        // The app typeface is applied in bold on every bind, because recycled rows come back with
        // whatever was set before.
        this.blockText.setTypeface(FontUtils.getTypeface(this.context), Typeface.BOLD);
    }

    @Override
    public final int getCount() {
        return this.numbers.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.numbers.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Row ids are plain positions, so after a removal every later row takes a new id.
        return (long) i;
    }
}
