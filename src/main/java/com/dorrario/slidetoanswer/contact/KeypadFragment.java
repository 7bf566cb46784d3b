/*
 * Runs a phone dial pad: the twelve key views append their text to dialedNumber, the delete button
 * trims or clears it, and the call button dials it through CallHelper and then resets it. The
 * number view mirrors dialedNumber, shortened to "..." plus its last 15 characters once it grows
 * past 15. The add and delete buttons appear on a key press and are hidden whenever the entry is
 * cleared. onCreateView reads the keypad theme index from the "launchMarket" preferences, and
 * onViewCreated uses it to choose each key's background.
 */
package com.dorrario.slidetoanswer.contact;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.contacts.CallHelper;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.TextviewNormalIos;
import com.icallerscreen.fullscreencallerid.R;

public final class KeypadFragment extends Fragment{

	/**
	 * Add passes the typed number on to AddContactFragment; delete trims one character per tap and
	 * clears everything on a long press.
	 */
	ImageButton addButton,deleteButton;
	TextviewNormalIos numberView;
	private ImageView callImage;
	private TextviewNormalIos keyView;
	private View rootView;
	private LinearLayout titleBar;
	private RelativeLayout background;
	private SharedPreferences prefs;
	/**
	 * Twelve keys: ten digits plus star and sharp. Each key's own text is what gets appended.
	 */
	private int[] keyIds = new int[] { R.id.btn_num1, R.id.btn_num2,
			R.id.btn_num3, R.id.btn_num4, R.id.btn_num5, R.id.btn_num6,
			R.id.btn_num7, R.id.btn_num8, R.id.btn_num9, R.id.btn_num0,
			R.id.btn_star, R.id.btn_sharp };
	private int theme;
	int keypadTheme = 0;
	/** In the order KeypadThemeFragment lists them, so "themekeypad" indexes it. */
	private final int[] keypadDrawables = { R.drawable.keypad1, R.drawable.keypad2,
			R.drawable.keypad3, R.drawable.keypad4, R.drawable.keypad5 };
	private Typeface typeface;
	/**
	 * displayText is the shortened form that is shown, while dialedNumber is the full number that
	 * gets called or passed on.
	 */
	String displayText = "";
	String dialedNumber = "";

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Sets "isLogin" to false, in a preferences file that is also named "isLogin".
		SharedPreferences pref = getActivity().getSharedPreferences("isLogin", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isLogin", false);
		editor.commit();
		rootView = inflater.inflate(R.layout.fragment_keypad, container, false);
		prefs = getActivity().getSharedPreferences("launchMarket", Activity.MODE_PRIVATE);
		// theme is read here but not used anywhere below; keypadTheme picks the keys' image.
		theme = prefs.getInt("theme", 0);
		// Must be 0 to 4, because it indexes the five entries of keypadDrawables.
		keypadTheme = prefs.getInt("themekeypad", 0);
		typeface = FontUtils.getTypeface(getActivity());
		return rootView;
	}

    @Override
    public final void onResume() {
        super.onResume();
        // Resetting in onResume() clears a half-typed number when the fragment comes back, as long as the
        // view already exists. numberView is set only in onViewCreated.
        numberView.setText("");
        dialedNumber = "";
    }

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		background = (RelativeLayout) view.findViewById(R.id.bground);
		titleBar = (LinearLayout) view.findViewById(R.id.bgr_title);

		numberView = (TextviewNormalIos) view.findViewById(R.id.tv_number);
		numberView.setText("");
		addButton = (ImageButton) view.findViewById(R.id.btn_add);
		callImage = (ImageView) view.findViewById(R.id.img_call);

		callImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CallHelper caller = new CallHelper(getActivity());
				// Dials the full dialedNumber rather than the shortened display, then clears the
				// entry and hides both buttons.
				caller.call(dialedNumber);
				dialedNumber = "";
				numberView.setText(dialedNumber);
				addButton.setVisibility(View.INVISIBLE);
				deleteButton.setVisibility(View.INVISIBLE);
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The key matches the one ContactFragment reads its argument from; it holds the
				// number typed, not the display, which may be shortened with "...".
				bundle.putString("contactjanedoe", dialedNumber);
				((MainActivity) getActivity()).showFragmentWithAnim(new AddContactFragment(),
						R.anim.anim_right_to_center,
						R.anim.anim_center_to_left, bundle);
			}
		});
		
		deleteButton = (ImageButton) view.findViewById(R.id.btn_dell);
        deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Guards substring against an empty number when delete is tapped with nothing
				// entered.
				if (dialedNumber.length() > 0) {
					dialedNumber = dialedNumber.substring(0,
							dialedNumber.length() - 1);
				}
				// Long numbers show only their last 15 digits
				if (dialedNumber.length() > 15) {
					// For example, the 17 digits "12345678901234567" are shown as
					// "...345678901234567".
					displayText = dialedNumber.substring(
							dialedNumber.length() - 15,
							dialedNumber.length());
					displayText = "..." + displayText;
					numberView.setText(displayText);
				} else {
					numberView.setText(dialedNumber);
				}

				if (dialedNumber.length() == 0) {
					addButton.setVisibility(View.INVISIBLE);
					deleteButton.setVisibility(View.INVISIBLE);
				}

			}
		});
		
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {

				numberView.setText("");
				dialedNumber = "";
				addButton.setVisibility(View.INVISIBLE);
				deleteButton.setVisibility(View.INVISIBLE);
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;

			}
		});

		for (final int id : keyIds) {
			// keyView ends up holding the last key; each listener works on the clicked view
			// instead of this field.
			keyView = (TextviewNormalIos) view.findViewById(id);
			keyView.setTypeface(typeface);
			// Every key gets the same themed background chosen by keypadTheme.
			keyView.setBackgroundResource(keypadDrawables[keypadTheme]);
			keyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					addButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
					// Appends the clicked key's own label, so star and sharp add their characters
					// as shown.
					dialedNumber += ((TextviewNormalIos) view).getText().toString();
					if (dialedNumber.length() > 15) {
						displayText = dialedNumber.substring(
								dialedNumber.length() - 15,
								dialedNumber.length());
						displayText = "..." + displayText;
						numberView.setText(displayText);
					} else {
						numberView.setText(dialedNumber);
					}
				}
			});

		}
		numberView.setTypeface(typeface);
	}

}
