/*
 * Replaces a spinner's dropdown with a searchable dialog. The spinner takes every touch itself,
 * and a finished touch opens an AlertDialog holding an EditText above a ListView of the adapter's
 * items. Typing filters the list's copy of the items, and tapping a row maps it back to its index
 * in the full list and selects it.
 */
package com.talverix.util.SearchableSpiner;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose touch opens a dialog listing its items with a search field; a picked row becomes
 * the selection.
 */
public class SearchableSpinner extends AppCompatSpinner implements View.OnTouchListener {

    public SearchableSpinner(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    /**
     * Returning true consumes every touch event, so the spinner's own popup never opens. The
     * dialog opens only on ACTION_UP and only once an adapter is set.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getAdapter() != null) {
            showSearchDialog();
        }
        return true;
    }

    public void showSearchDialog() {
        SpinnerAdapter spinnerAdapter = getAdapter();
        // items keeps the full list in adapter order for the index lookup below, while the list
        // adapter is given its own copy to filter.
        final List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            items.add(spinnerAdapter.getItem(i));
        }
        final ArrayAdapter<Object> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(items));
        final EditText search = new EditText(getContext());
        ListView listView = new ListView(getContext());
        listView.setAdapter(listAdapter);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(listView);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(layout).show();
        search.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter runs asynchronously and matches rows by their toString
                // text.
                listAdapter.getFilter().filter(s);
            }

            public void afterTextChanged(android.text.Editable s) {
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A filtered position is not a spinner position, so the item is looked up in the full
            // list: with filter "b" over [a, b], row 0 gives index 1. indexOf uses equals, so
            // equal items resolve to the first one.
            setSelection(items.indexOf(listAdapter.getItem(position)));
            dialog.dismiss();
        });
    }
}
