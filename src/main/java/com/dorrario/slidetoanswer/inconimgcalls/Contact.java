/*
 * Lists phone contacts and lets the user filter them by name. onCreate reads every phone row
 * sorted by display name, keeps one item per distinct number and gives the list to ContactAdapter
 * as its full list. ContactFilterWatcher rebuilds the adapter's shown list from that full list on
 * each edit. Tapping a row opens ContactDetail with the row's number and name as the "Mobileno"
 * and "Name" extras.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class Contact extends android.support.v7.app.AppCompatActivity {

	ListView listView;
	ContactAdapter adapter;
	EditText filterEdit;
	ArrayList<ContactItem> contacts;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
	}

	/**
	 * One list row: a display name and one phone number, so a contact with several numbers becomes
	 * several items.
	 */
	public final class ContactItem {
		public String name;
		public String number;
		private boolean checked = false;

		public ContactItem() {
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listcontacts);

		listView = (ListView) findViewById(R.id.listView1);
		filterEdit = (EditText) findViewById(R.id.txtFilter);
		contacts = new ArrayList<ContactItem>();

		// The adapter is built on this still-empty list; the list is filled below and then copied
		// into the adapter's full list.
		adapter = new ContactAdapter(getApplicationContext(), contacts);
		listView.setAdapter(adapter);


		Cursor cursor = this.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				null, null, "display_name ASC " );
		// One item is made per phone row, so a contact with several numbers appears once per
		// number; a number already listed is skipped here, before the list reaches the adapter.
		HashSet<String> numbers = new HashSet<String>();
		while (cursor.moveToNext()) {
			String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				ContactItem item = new ContactItem();
				item.name = contactName;
				item.number = contactNumber;
				// Numbers are compared as exact strings, so the same number written with different
				// spacing or prefix is listed twice.
				if (numbers.add(contactNumber)) {
					contacts.add(item);
				}
		}
		cursor.close();

		// Refill the adapter's full list with the loaded contacts
		try {
			// The adapter keeps a full list in allContacts and a shown list in contacts. The filter
			// rebuilds contacts from allContacts.
			adapter.allContacts.clear();
			adapter.allContacts.addAll(contacts);
		} catch (Exception e) {
		}
		adapter.notifyDataSetChanged();

		filterEdit.addTextChangedListener(new ContactFilterWatcher());
		listView.setOnItemClickListener(new ContactClickListener());

	}

	final class ContactClickListener implements AdapterView.OnItemClickListener {

		public final void onItemClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			Intent in = new Intent(getApplicationContext(),
					ContactDetail.class);
			in.putExtra("Mobileno", contacts.get(position).number);
			in.putExtra("Name", contacts.get(position).name);
			startActivity(in);


		}

	}

	final class ContactFilterWatcher implements TextWatcher {

		public final void afterTextChanged(Editable arg0) {
		}

		public final void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {
		}

		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Matching is a case-insensitive substring test on the name only, in the default
			// locale; "an" keeps "Dan" and "Anna" but not a number. An empty query restores the
			// full list.
			String query = filterEdit.getText().toString().toLowerCase(Locale.getDefault())
					.toLowerCase(Locale.getDefault());
			adapter.contacts.clear();
			if (query.length() == 0) {
				adapter.contacts.addAll(adapter.allContacts);
			} else {
				for (ContactItem item : adapter.allContacts) {
					if (item.name.toLowerCase(Locale.getDefault()).contains(query)) {
						adapter.contacts.add(item);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

}
