/*
 * Shows one contact's name and number from the "Name" and "Mobileno" extras sent by Contact, with
 * a round badge of the name's first initial.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.icallerscreen.fullscreencallerid.R;

public class ContactDetail extends android.support.v7.app.AppCompatActivity {
	TextView nameText,numberText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlayout);
		nameText = (TextView) findViewById(R.id.textname);
		numberText = (TextView) findViewById(R.id.textno);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String Name = (String) extras.get("Name");
			String Mobileno = (String) extras.get("Mobileno");
			nameText.setText(Name);
			numberText.setText(Mobileno);
		}

		// The name is read back from the view, so without extras it is whatever text the layout
		// holds.
		String str = nameText.getText().toString();
		String initials = "";

		// Takes the first character of each space-separated word and skips the empty words left by
		// repeated spaces; "Ann  Lee" gives "AL", so the badge shows "A".
		String[] words = str.split(" ");
		for (int i = 0; i < words.length; i++) {
			if (!words[i].isEmpty()) {
				System.out.println(words[i].charAt(0));
				initials += words[i].charAt(0);
			}
		}

		ImageView img_view = (ImageView) findViewById(R.id.image_view);

		// Badge showing the first initial of the name, empty when the name has none
		Drawable drawable = InitialsDrawable.builder().beginConfig()
				.toUpperCase().bold().endConfig()
				.buildRound(initials.substring(0, Math.min(1, initials.length())));
		img_view.setImageDrawable(drawable);
	}
}
