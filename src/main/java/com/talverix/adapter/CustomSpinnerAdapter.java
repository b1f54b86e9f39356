/*
 * Supplies a spinner with ClockSpinnerModal entries: the closed spinner shows only an entry's
 * name, while each dropdown row shows the name, the hint and a divider that is hidden on the last
 * row. The adapter keeps its own items list, and getCount, getItem, getItemId and both view
 * builders all read it instead of the base ArrayAdapter storage. updateData swaps that list and
 * triggers a redraw. Every call to getView or getCustomView inflates a fresh row, and convertView
 * is never reused.
 */
package com.talverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talverix.R;
import com.talverix.model.Login.ClockSpinnerModal;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter {
    /**
     * Raw list that every method reads, casting each entry to ClockSpinnerModal; updateData
     * replaces it, while the base class keeps the list passed to its constructor.
     */
    public List items;
    public Context context;
    public CustomSpinnerAdapter(Context context, int textViewResourceId, List<ClockSpinnerModal> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.custom_spinner_dropdown_layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.spinnerTextView);
        TextView subLabel = (TextView) row.findViewById(R.id.spinner_hintTextView);
        label.setText(((ClockSpinnerModal) items.get(position)).getName());
        subLabel.setText(((ClockSpinnerModal)items.get(position)).getHint());

        // The last row drops its divider and every other row shows it; with 3 items, only the row
        // at index 2 hides it.
        if (position == items.size() -1) {
            row.findViewById(R.id.horzLine).setVisibility(View.GONE);

        } else {
            row.findViewById(R.id.horzLine).setVisibility(View.VISIBLE);
        }

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // The dropdown rows get the two-line layout with hint and divider, while getView below
        // renders the closed spinner with the name only.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.custom_spinner_item_layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.spinnerTextView);
        label.setText(((ClockSpinnerModal) items.get(position)).getName());
        return row;
    }

    @Override
    public long getItemId(int position) {
        // Positions at or past the end of the list map to id 0 instead of throwing.
        if(position < items.size()) {
            return position;
        }
        return 0; // Return default ID
    }

    @Override
    public ClockSpinnerModal getItem(int position) {
        // An out-of-range position falls back to the first entry, so this still needs at least one
        // item; with 3 items, position 5 returns item 0.
        return (ClockSpinnerModal) (position < items.size() ? items.get(position) : items.get(0));
    }

    public void updateData(ArrayList<ClockSpinnerModal> clockSpinnerModals) {
        // Keeps the passed list by reference, so later edits to it appear on the next redraw.
        this.items = clockSpinnerModals;
        notifyDataSetChanged();
    }
}
