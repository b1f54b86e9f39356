/*
 * Shows FaceObject entries as selectable rows with the employee name and code, inflated from
 * attendance_face_list_item. bindPhoto colours each row by the object's isSelected flag and hides
 * the divider on the last row. A tap reports true and the adapter position to the
 * PersonClickListener given to the constructor.
 */
package com.talverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;
import com.talverix.model.attendance.Register.FaceObject;

import java.util.ArrayList;

public class AttendanceFaceAdaptor extends RecyclerView.Adapter<AttendanceFaceAdaptor.PhotoHolder> {

    public ArrayList items;
    public Context context;

    public PersonClickListener attendanceClickListner;

    //Constructors
    public AttendanceFaceAdaptor(ArrayList<FaceObject> items, Context context, PersonClickListener attendanceClickListner) {
        this.items = items;
        this.context = context;
        this.attendanceClickListner = attendanceClickListner;

    }

    public int getItemCount() {
        return items.size();
    }


    public void onBindViewHolder(PhotoHolder holder, int pos) {
        // The bind position is passed along because bindPhoto needs it to tell whether this row is
        // the last one.
        holder.bindPhoto((FaceObject) items.get(pos), pos);

    }

    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_face_list_item, parent, false);

        return new PhotoHolder(view);

    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public TextView idText;

        public LinearLayout layoutContainer;

        public View dividerView;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameText = (TextView) itemView.findViewById(R.id.policy_name_text_view);
            idText = (TextView) itemView.findViewById(R.id.employee_id);

            layoutContainer = (LinearLayout) itemView.findViewById(R.id.face_list_layout);

            dividerView = (View) itemView.findViewById(R.id.divider_view);
        }

        public void bindPhoto(FaceObject model, int pos) {


            (nameText).setText(model.getEmployeeName());
            (idText).setText(model.getEmpCode());

            // Both branches set all three colours, because a recycled holder would otherwise keep
            // the colours of the row it showed before.
            if (model.isSelected) {

                (layoutContainer).setBackgroundColor(context.getColor(R.color.face_list_bg));
                (nameText).setTextColor(context.getColor(R.color.white));
                (idText).setTextColor(context.getColor(R.color.white));
            } else {
                (layoutContainer).setBackgroundColor(context.getColor(R.color.white));
                (nameText).setTextColor(context.getColor(R.color.text_black_color));
                (idText).setTextColor(context.getColor(R.color.text_black_color));
            }

            //hiding last divider
            if (pos == items.size() - 1) {
                // With 3 items, only position 2 equals size - 1 and loses its divider; rows 0 and
                // 1 keep theirs.
                dividerView.setVisibility(View.GONE);
            } else {
                // Visibility is restored explicitly because a holder that once showed the last row
                // may be reused for an earlier one.
                dividerView.setVisibility(View.VISIBLE);
            }

        }


        public void onClick(View v) {
            // getAdapterPosition is read when the tap happens and is -1 (NO_POSITION) if the row
            // is no longer bound.
            attendanceClickListner.onPersonClickListener(true, getAdapterPosition());

        }


    }

    //Interface to recognise Click events.
    public interface PersonClickListener {
        public void onPersonClickListener(Boolean isPersonSelected, int position);

    }
}
