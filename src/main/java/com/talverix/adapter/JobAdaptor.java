/*
 * Lists JobResult jobs, each with a checkbox, and marks the job that matches the current job held
 * by LoginUtil. The constructor has the app component inject loginUtil. onBindViewHolder then
 * compares each job against the stored code and name. Taps on the row or on the checkbox reach the
 * listener given to the constructor, along with the checkbox state and the adapter position.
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
import com.talverix.model.attendance.job.JobResult;
import com.talverix.util.LoginUtil;

import java.util.ArrayList;

import javax.inject.Inject;

public class JobAdaptor extends RecyclerView.Adapter<JobAdaptor.PhotoHolder> {
    public ArrayList jobs;
    public Context context;

    /**
     * Held per instance, so the holders of each JobAdaptor use the listener passed to its own
     * constructor.
     */
    public JobAdaptorClickListener attachmentAdaptorClickListner;

    public JobAdaptor(ArrayList<JobResult> jobs, Context context, JobAdaptorClickListener attachmentAdaptorClickListner) {
        // Fills loginUtil through the app component before the list is stored, so the field is set
        // before the RecyclerView binds any row.
        BuilderApp.getAppInstance(context).getAppComponent().inject(this);
        this.jobs = jobs;
        this.context = context;
        this.attachmentAdaptorClickListner = attachmentAdaptorClickListner;
    }

    @Override
    public JobAdaptor.PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_joblist, parent, false);
                break;
        }
        return new JobAdaptor.PhotoHolder(v);
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Inject
    public LoginUtil loginUtil;

    @Override
    public void onBindViewHolder(JobAdaptor.PhotoHolder holder, int position) {
        JobResult jobResult = (JobResult) jobs.get(position);

        // When loginUtil is null, the checkbox keeps whatever state a recycled holder had.
        if (loginUtil != null) {
            String jobCode = loginUtil.getCurrentJobCodec(context);
            String jobName = loginUtil.getCurrentJobName(context);
            if (jobCode != null && jobName!= null) {
                // Both code and name must match, ignoring case: a stored 'A1'/'Paint' matches a
                // job 'a1'/'PAINT' but not 'A1'/'Tile'.
                if (jobCode.equalsIgnoreCase(jobResult.getJobCodeC()) && jobName.equalsIgnoreCase(jobResult.getJobNameC())) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                // With no stored current job, no row is checked.
                holder.checkBox.setChecked(false);
            }
        }
        holder.bindPhoto(jobResult);
    }

    public interface JobAdaptorClickListener {
        void onItemClicked(Boolean isChecked, int position);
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
                    attachmentAdaptorClickListner.onItemClicked(checkBox.isChecked(), getAdapterPosition());
                }
            });
        }

        public void bindPhoto(JobResult result) {

            nameView.setText(result.getJobNameC());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.check_box:
                    attachmentAdaptorClickListner.onItemClicked(checkBox.isChecked(), getAdapterPosition());
                    break;
                default:
                    // A tap elsewhere on the row always selects: the box is forced on and true is
                    // reported, even if the box was already checked.
                    checkBox.setChecked(true);
                    attachmentAdaptorClickListner.onItemClicked(checkBox.isChecked(), getAdapterPosition());
                    break;
            }
        }
    }
}
