/*
 * Shows saved recordings in a swipe list, where tapping a row hands the file to an audio player
 * and swiping deletes the file from storage. onCreateView builds the header, may show an ad and
 * wires the back action, then onViewCreated loads the recordings and binds the adapter. After a
 * delete the list is reloaded from RecordingLoader and the adapter is pointed at the new list,
 * because loadRecords replaces the records field rather than changing the old list.
 */
package com.dorrario.slidetoanswer.contact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.adapter.RecordAdapter;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.recording.RecordingInfo;
import com.dorrario.slidetoanswer.recording.RecordingLoader;
import com.icallerscreen.fullscreencallerid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public final class RecorderFragment extends Fragment {
    /**
     * Replaced, not mutated, by each loadRecords() call, so the adapter must be handed the new
     * instance, as onDelete does.
     */
    ArrayList<RecordingInfo> records;
    Intent playIntent;
    RecordAdapter adapter;
    File selectedFile;
    private RelativeLayout barLayout;
    private View rootView;
    private ListView listView;
    private SharedPreferences prefs;
    private RecordingLoader recordStore;
    private TextView backText;
    private TextView titleText;
    private LinearLayout mainLayout;

    public RecorderFragment() {
        records = new ArrayList<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets isLogin to true on each view creation, the opposite of what the recent-calls screen
        // stores.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin", true);
        editor.commit();
        rootView = inflater.inflate(R.layout.fragment_recorder, container, false);
        prefs = getActivity().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
        // nextInt(3) yields 0, 1 or 2, so an ad is shown on about one view creation in three.
        int adType = new Random().nextInt(3);
        if (adType == 0)
            AdHelper.showAd(getContext());
        listView = (ListView) rootView.findViewById(R.id.lv_record);
        backText = (TextView) rootView.findViewById(R.id.tv_back);
        // Back replaces this screen with a new SettingsFragment using the reverse slide
        // animations.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((MainActivity) getActivity()).showFragmentWithAnim(new SettingsFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
            }
        });
        barLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bar);
        titleText = (TextView) rootView.findViewById(R.id.tv_record);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ln_main);
        Typeface typeface = FontUtils.getTypeface(getActivity());
        titleText.setTypeface(typeface, Typeface.BOLD);
        backText.setTypeface(typeface);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordStore = new RecordingLoader(getActivity());
        records = new ArrayList<>();
        // loadRecords() also assigns the field itself, so the empty list made just above is
        // replaced.
        records = loadRecords();
        new StringBuilder("arr").append(records);
        adapter = new RecordAdapter(getActivity(), records, new RecordAdapter.RecordListener() {
            @Override
            public final void onDelete(int position) {
                new StringBuilder("arr").append(adapter);
                // The path is read before the reload, so position must still index the list the
                // adapter was showing.
                selectedFile = new File(records.get(position).filePath);
                new StringBuilder("file").append(selectedFile);
                // The list is reloaded whether or not the delete succeeded; the toast reports the
                // boolean from File.delete().
                boolean deleted = selectedFile.delete();
                records = new ArrayList<>();
                records = loadRecords();
                adapter.records = records;
                adapter.notifyDataSetChanged();
                if (deleted)
                    Toast.makeText(getActivity(), "Delete Access!", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "Delete Error!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onItemClick(int position) {
                playIntent = new Intent();
                playIntent.setAction(Intent.ACTION_VIEW);
                selectedFile = new File(records.get(position).filePath);
                playIntent.setDataAndType(Uri.fromFile(selectedFile), "audio/*");
                startActivity(playIntent);
            }
        });
        // Single mode keeps at most one row swiped open at a time.
        adapter.setMode(com.daimajia.swipe.util.Attributes.Mode.Single);
        listView.setAdapter(adapter);
        listView.setSelected(true);
    }

    /**
     * Calls the static loader twice, once for the null check and once for the data, and copies the
     * second result into a new list stored in records. On null the current records field is
     * returned unchanged, e.g. the empty list from onViewCreated or the previous list after a
     * delete.
     */
    final ArrayList<RecordingInfo> loadRecords() {
        if (RecordingLoader.loadRecordings() != null) {
            records = new ArrayList<>();
            records.addAll(RecordingLoader.loadRecordings());
            return records;
        }
        return records;
    }
}
