/*
 * Lists DataObject employees in a RecyclerView, each row showing the name and employee code. When
 * the app preference "showPercentage" is set, the row also shows the object's percentage
 * multiplied by 100. Rows are inflated from attendance_employee_list, and tapping a row passes
 * true and its adapter position to the EmployeeClickListener given to the constructor.
 */
package com.talverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;
import com.talverix.model.DataObject;
import com.talverix.util.SharedPreferences;

import java.util.ArrayList;

public class AttendanceEmployeeAdaptor extends RecyclerView.Adapter<AttendanceEmployeeAdaptor.PhotoHolder> {

    /**
     * Holds the caller's list as given; each element is cast to DataObject when it is bound.
     */
    public ArrayList items;
    public Context context;

    public EmployeeClickListener attendanceClickListner;


    public int getItemCount() {
        return items.size();
    }


    public void onBindViewHolder(PhotoHolder holder, int pos) {
        holder.bindPhoto((DataObject) items.get(pos));

    }

    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_employee_list, parent, false);

        return new PhotoHolder(view);

    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public ImageView selectedImage;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameText = (TextView) itemView.findViewById(R.id.policy_name_text_view);
            selectedImage = (ImageView) itemView.findViewById(R.id.selected_imageView);

        }

        public void bindPhoto(DataObject model) {
            // The preference is read on every bind, so a change to it shows on rows as they are
            // rebound; for a percentage of 0.5 the text ends in " - 50.0", because the float
            // product is appended as is.
            if (SharedPreferences.getBoolean(context, context.getString(R.string.sp_app), "showPercentage")) {
                nameText.setText(model.name + " (" + model.employeeCode + ") - " + model.percentage * 100.0F);
            } else {
                nameText.setText(model.name + " (" + model.employeeCode + ")");
            }

        }


        public void onClick(View v) {
            // The position is read when the tap happens rather than captured at bind time, so it
            // follows the row after items move.
            attendanceClickListner.onPersonClickListener(true, getAdapterPosition());

        }


    }

    //Interface to recognise Click events.
    public interface EmployeeClickListener {
        public void onPersonClickListener(Boolean isPersonSelected, int position);

    }

    public AttendanceEmployeeAdaptor(ArrayList<DataObject> items, Context context, EmployeeClickListener attendanceClickListner) {
        this.items = items;
        this.context = context;
        this.attendanceClickListner = attendanceClickListner;

    }
}
