/*
 * Shows FaceTemplate employees in a RecyclerView, one row each with the name and employee code,
 * and reports row taps to a listener along with the adapter position of the tapped row. filterList
 * swaps the displayed list for a filtered one and redraws every row. Positions given to the
 * listener therefore index whichever list is current at the time of the tap.
 */
package com.talverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;
import com.talverix.db.model.FaceTemplate;

import java.util.ArrayList;

public class EmployeeAdaptor extends RecyclerView.Adapter<EmployeeAdaptor.PhotoHolder> {
    public ArrayList employees;
    public Context context;

    public EmployeeClickListener clickListener;

    public interface EmployeeClickListener {
        void onEmployeeClicked(View view, int position);
    }

    public EmployeeAdaptor(ArrayList<FaceTemplate> employees, Context context, EmployeeClickListener clickListener) {
        this.employees = employees;
        this.context = context;
        this.clickListener = clickListener;
    }

    public void filterList(ArrayList<FaceTemplate> filterdNames) {
        // Keeps the filtered list by reference; the whole list is redrawn because no per-item
        // change is reported.
        this.employees = filterdNames;
        notifyDataSetChanged();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // getItemViewType is not overridden here, so viewType is the RecyclerView default of 0 and
        // this case inflates the row.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_list_item, parent, false);
                break;
        }
        return new PhotoHolder(v);
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bindPhoto((FaceTemplate) employees.get(position));
    }


    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView idView;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = (TextView) itemView.findViewById(R.id.row_name);
            idView = (TextView) itemView.findViewById(R.id.row_id);
        }

        public void bindPhoto(FaceTemplate employee) {

            nameView.setText(employee.getName());
            idView.setText(employee.getEmployeeCode());
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) if the row is tapped while its item is
            // being removed or the list is changing.
            clickListener.onEmployeeClicked(v, getAdapterPosition());
        }
    }

}
