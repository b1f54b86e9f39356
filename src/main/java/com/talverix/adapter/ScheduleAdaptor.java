/*
 * Lists ScheduleModel entries by title, reusing the job list row layout and its checkbox. The
 * constructor has the app component inject loginUtil. onBindViewHolder sets the checkbox from
 * LoginUtil state before binding the title. Taps on the row or on the checkbox reach the listener
 * as onScheduleItemClicked, with the checkbox state and the adapter position.
 */
package com.talverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;
import com.talverix.app.BuilderApp;
import com.talverix.model.schedule.ScheduleModel;
import com.talverix.util.LoginUtil;

import java.util.ArrayList;

import javax.inject.Inject;

public class ScheduleAdaptor extends RecyclerView.Adapter<ScheduleAdaptor.PhotoHolder> {
    /**
     * Raw list; every read casts its entries to ScheduleModel.
     */
    public ArrayList schedules;
    public Context context;


    /**
     * Held per instance, so the holders of each ScheduleAdaptor use the listener passed to its own
     * constructor.
     */
    public ScheduleAdaptorClickListener attachmentAdaptorClickListner;

    public ScheduleAdaptor(ArrayList<ScheduleModel> jobs, Context context, ScheduleAdaptorClickListener attachmentAdaptorClickListner) {
        // Injects loginUtil before the list is stored, so the field is set before any row is
        // bound.
        BuilderApp.getAppInstance(context).getAppComponent().inject(this);
        this.schedules = jobs;
        this.context = context;
        this.attachmentAdaptorClickListner = attachmentAdaptorClickListner;
    }

    @Override
    public ScheduleAdaptor.PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case 0:
                // Shares the job list layout, so the holder looks up the same name_textview and
                // check_box ids.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_joblist, parent, false);
                break;
        }
        return new ScheduleAdaptor.PhotoHolder(v);
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    @Inject
    public LoginUtil loginUtil;


    @Override
    public void onBindViewHolder(ScheduleAdaptor.PhotoHolder holder, int position) {
        ScheduleModel schedule = (ScheduleModel) schedules.get(position);

        // When loginUtil is null, the checkbox keeps whatever state a recycled holder had.
        if (loginUtil != null) {
            String jobCode = loginUtil.getCurrentJobCodec(context);
            String jobName = loginUtil.getCurrentJobName(context);
            if (jobCode != null && jobName!= null) {
                holder.checkBox.setChecked(true);
                    holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        holder.bindPhoto(schedule);
    }

    public interface ScheduleAdaptorClickListener {
        void onScheduleItemClicked(Boolean isChecked, int position);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public CheckBox checkBox;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = (TextView) itemView.findViewById(R.id.name_textview);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            checkBox.setOnClickListener(this);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This runs after the box has toggled, so isChecked gives the new state.
                    attachmentAdaptorClickListner.onScheduleItemClicked(checkBox.isChecked(), getAdapterPosition());
                }
            });
        }

        public void bindPhoto(ScheduleModel result) {
            // The schedule title goes in the text view that the shared layout provides for names.
            nameView.setText(result.getTitle());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.check_box:
                    attachmentAdaptorClickListner.onScheduleItemClicked(checkBox.isChecked(), getAdapterPosition());
                    break;
                default:
                    // A tap elsewhere on the row forces the box on and reports true, even if the
                    // box was already checked.
                    checkBox.setChecked(true);
                    attachmentAdaptorClickListner.onScheduleItemClicked(checkBox.isChecked(), getAdapterPosition());
                    break;
            }
        }
    }
}
