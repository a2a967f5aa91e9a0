/*
 * Keeps a per-screen list of free-text notes in LocalListStore under "notes_" plus the screenId
 * argument. One ArrayList backs the adapter and is also what gets saved, so every change follows
 * the same order: change the list, save it, then notify the adapter. Notes are added from the text
 * field and button of the local_list layout. A tap opens an AlertDialog that saves the edited
 * text, deletes the note or cancels.
 */
package com.miralio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.miralio.helpers.LocalListStore;
import com.miralio.models.ScreenModel;
import com.miralio.preview.R;

import java.util.ArrayList;

/**
 * Notes screen: the user's own notes for this screen, added from the text field; a tapped note
 * opens in a dialog to edit or delete it. Kept on the device under the screen id.
 */
public class aveNoteViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        // Notes are keyed by screen id, so screenId 12 stores them under "notes_12". A missing
        // screenId reads as 0 from the Bundle.
        final String key = "notes_" + getArguments().getInt("screenId");
        // The loaded list becomes the adapter's backing list, so it is changed in place and the
        // variable is never reassigned.
        final ArrayList<String> notes = LocalListStore.load(activity, key, String[].class);
        View view = inflater.inflate(R.layout.local_list, container, false);
        final EditText text = (EditText) view.findViewById(R.id.local_list_text);
        text.setHint(R.string.note_hint);
        final ArrayAdapter<String> adapter = aveMainListViewFragment.rowAdapter(activity, screenModel, notes);
        ListView list = (ListView) view.findViewById(R.id.local_list);
        list.setAdapter(adapter);
        view.findViewById(R.id.local_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored, but accepted text is stored
                // untrimmed.
                if (text.getText().toString().trim().length() == 0)
                    return;
                notes.add(text.getText().toString());
                text.setText("");
                LocalListStore.save(activity, key, notes);
                adapter.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped position is captured when the dialog opens, and both the save and
                // delete handlers act on that index.
                final EditText edit = new EditText(activity);
                edit.setText(notes.get(position));
                new AlertDialog.Builder(activity).setView(edit)
                        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                notes.set(position, edit.getText().toString());
                                LocalListStore.save(activity, key, notes);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing a note shifts every later note down one position before
                                // the list is saved.
                                notes.remove(position);
                                LocalListStore.save(activity, key, notes);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
            }
        });
        return view;
    }
}
