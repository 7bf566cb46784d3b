package com.dorrario.slidetoanswer.inconimgcalls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists contacts by name and number; allContacts keeps a separate list copied at construction, so
 * removals from contacts leave it unchanged.
 */
public final class ContactAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Contact.ContactItem> contacts = null;
	private Context context;

	public ContactAdapter(Context paramContext, List<Contact.ContactItem> paramList) {
		this.context = paramContext;
		this.contacts = paramList;
		this.inflater = LayoutInflater.from(this.context);
		this.allContacts = new ArrayList<>();
		this.allContacts.addAll(paramList);

		return;
	}

	ArrayList<Contact.ContactItem> allContacts;

	@Override
	public final int getCount() {

		return this.contacts.size();
	}

	@Override
	public final Object getItem(int paramInt) {

		return this.contacts.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		ViewHolder localViewHolder;
		if (paramView == null) {
			// Rows are inflated once and reused; the ViewHolder in the tag avoids repeated
			// findViewById lookups.
			paramView = this.inflater.inflate(R.layout.laycontact, null);
			localViewHolder = new ViewHolder(this);
			localViewHolder.nameView = ((TextView) paramView
					.findViewById(R.id.txtName));
			localViewHolder.phoneView = ((TextView) paramView
					.findViewById(R.id.txtPhoneno));

			paramView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) paramView.getTag();
		}
		try {
			// Drop entries whose phone number was already seen
			List<String> temp = new ArrayList<>();
			// Runs on every row bind and would remove later entries from the caller's list itself,
			// keeping the first of each number; e.g. numbers [A, B, A] become [A, B]. Contact
			// already lists each number once, so nothing is removed while the list is laid out.
			Iterator<Contact.ContactItem> iterator = this.contacts.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next().number;
				// List.contains is a linear scan, so this pass costs O(n²) for n contacts.
				if (temp.contains(key)) {
					iterator.remove();
					notifyDataSetChanged();

				} else {
					temp.add(key);
				}
			}
			localViewHolder.nameView
					.setText(this.contacts.get(paramInt).name);
			localViewHolder.phoneView.setText(this.contacts.get(paramInt)
					.number);
		} catch (Exception e) {
		}

		return paramView;

	}

	public final class ViewHolder {
		TextView nameView;
		TextView phoneView;
		final ContactAdapter adapter;

		public ViewHolder(ContactAdapter paramAdapter) {
			adapter = paramAdapter;
			return;
		}
	}
}
