package com.miralio.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.helpers.LocalListStore;
import com.miralio.models.ScreenModel;
import com.miralio.preview.R;

import java.util.ArrayList;

/**
 * To-do list screen: the user's own tasks for this screen, added from the text field, ticked
 * done by a tap and deleted by a long press; kept on the device under the screen id.
 */
public class aveTodoListViewFragment extends Fragment {

    /** One task as stored. */
    static class Task {
        /**
         * ArrayAdapter shows this text as the row label through toString.
         */
        String text;
        /**
         * Saved with the task, so the tick is restored on load; a new task starts undone.
         */
        boolean done;

        @Override
        public String toString() {
            return text;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final ScreenModel screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
        final String key = "todo_" + getArguments().getInt("screenId");
        final ArrayList<Task> tasks = LocalListStore.load(activity, key, Task[].class);
        View view = inflater.inflate(R.layout.local_list, container, false);
        final EditText text = (EditText) view.findViewById(R.id.local_list_text);
        text.setHint(R.string.task_hint);
        final ListView list = (ListView) view.findViewById(R.id.local_list);
        // Multiple-choice mode makes the list keep one checked state per position, which the row
        // checkboxes display.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<Task>(activity, android.R.layout.simple_list_item_multiple_choice, tasks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                aveMainListViewFragment.styleRow(row, screenModel, activity);
                return row;
            }
        });
        showTicks(list, tasks);
        view.findViewById(R.id.local_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.getText().toString().trim().length() == 0)
                    return;
                Task task = new Task();
                task.text = text.getText().toString();
                tasks.add(task);
                text.setText("");
                LocalListStore.save(activity, key, tasks);
                showTicks(list, tasks);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already toggled the tapped position by the time this runs, so
                // isItemChecked gives the new value to store.
                tasks.get(position).done = list.isItemChecked(position);
                LocalListStore.save(activity, key, tasks);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                tasks.remove(position);
                LocalListStore.save(activity, key, tasks);
                showTicks(list, tasks);
                // Returning true consumes the long press, so no click and no tick toggle follow
                // it.
                return true;
            }
        });
        return view;
    }

    /** Redraws the list with each task's tick. */
    private static void showTicks(ListView list, ArrayList<Task> tasks) {
        ((ArrayAdapter) list.getAdapter()).notifyDataSetChanged();
        // Checks belong to positions, so they are cleared first. After deleting task 0, the old
        // check on position 1 would otherwise stay there, now on what was task 2.
        list.clearChoices();
        for (int i = 0; i < tasks.size(); i++)
            list.setItemChecked(i, tasks.get(i).done);
    }
}
