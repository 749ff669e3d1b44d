/*
 * Turns a spinner into a multi-select field. The spinner's own adapter holds one line of text,
 * while the real items and a parallel array of ticks live in fields. setItems and setSelection
 * replace the ticks and redraw that line. A tap opens a dialog that writes straight into the same
 * array through onClick, and OK reports the result to the listener. The none rule applies only
 * after hasNoneOption(true).
 */
package com.nortazo;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose tap opens a multi-choice dialog of its items. OK hands the ticked entries to
 * the listener and shows them joined in the spinner. With a none option, item 0 is the hint:
 * ticking it clears the others, and ticking another clears it.
 */
public class MultiSelectSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    /**
     * items and selection are parallel: selection[i] tells whether items[i] is ticked. Both start
     * empty, so the spinner shows nothing until setItems.
     */
    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private boolean hasNone;
    private OnMultipleItemsSelectedListener listener;
    private final ArrayAdapter<String> adapter;

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, R.layout.spinner_item);
        super.setAdapter(adapter);
    }

    public void setItems(List<String> items) {
        this.items = items.toArray(new String[0]);
        // A fresh all-false array drops any earlier ticks, so call setItems first and setSelection
        // after it to keep both.
        selection = new boolean[this.items.length];
        showSelection();
    }

    public void setSelection(int[] indices) {
        selection = new boolean[items.length];
        // Each index must lie in 0..items.length-1, or the array write throws. A duplicate index
        // just ticks the same entry again, and any index not given stays unticked.
        for (int index : indices) selection[index] = true;
        showSelection();
    }

    public void hasNoneOption(boolean hasNone) {
        this.hasNone = hasNone;
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The live selection array is passed, so the dialog opens with the current ticks and
        // onClick updates it on every tap. Dismissing without OK keeps the ticks already written
        // but sends nothing to the listener.
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selection, this)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Integer> indices = new ArrayList<>();
                        List<String> strings = new ArrayList<>();
                        for (int i = 0; i < items.length; i++) {
                            if (selection[i]) {
                                indices.add(i);
                                strings.add(items[i]);
                            }
                        }
                        showSelection();
                        if (listener != null) {
                            listener.selectedIndices(indices);
                            listener.selectedStrings(strings);
                        }
                    }
                })
                .show();
        // super.performClick is not called, so the spinner's own dropdown never opens; true
        // reports the click as handled.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        // Example with the hint at 0: ticking item 3 clears only item 0, and ticking item 0 clears
        // items 1 to the end. Unticking never changes other entries.
        if (hasNone && isChecked) {
            ListView listView = ((AlertDialog) dialog).getListView();
            for (int i = 0; i < items.length; i++) {
                // The hint and the real entries exclude each other.
                if (i != which && (which == 0 || i == 0)) {
                    selection[i] = false;
                    // The dialog's list keeps its own checked state, so it is cleared along with
                    // the array for the change to show at once.
                    listView.setItemChecked(i, false);
                }
            }
        }
    }

    private void showSelection() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < items.length; i++) if (selection[i]) strings.add(items[i]);
        adapter.clear();
        // With nothing ticked and at least one item, item 0 shows as the hint. Otherwise the
        // ticked names are joined, so items "A","B","C","D" with 1 and 3 ticked give "B, D".
        adapter.add(strings.isEmpty() && items.length > 0 ? items[0] : TextUtils.join(", ", strings));
    }
}
