/*
 * Lists clock records in a RecyclerView with the employee name and code, the time of day, a synced
 * or not-synced badge and a checkbox. A record counts as synced when some ClockSyncDate has the
 * same clock time, card number and created date, with the date compared ignoring case. Every
 * checkbox starts in the state given by isSelect. Each user toggle reports the bound position to
 * the click listener, with 1,0 for checked and 0,1 for unchecked.
 */
package com.talverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.clock.ClockSyncDate;
import com.talverix.util.Util;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class AttendanceHistoryAdaptor extends RecyclerView.Adapter<AttendanceHistoryAdaptor.PhotoHolder> {
    public RealmResults clockRecords;
    public Context context;
    /**
     * clockData and visibleData start as the same list object; only visibleData drives the item
     * count and binding.
     */
    public ArrayList clockData;
    public ArrayList visibleData;
    public ArrayList syncDates;
    public Boolean isSelect;
    public AttendanceHistoryAdaptorClickListner clickListener;
    public String searchQuery = "";
    public String dateFilter = "";

    public interface AttendanceHistoryAdaptorClickListner {
        public void onCheckBoxClicked(Boolean isCheck, int position, int isCMapselected, int isCSelected);
    }

    public AttendanceHistoryAdaptor(RealmResults<ClockData> mClockData, ArrayList<ClockData> clockRecords, ArrayList<ClockSyncDate> syncClockDates, Context context, AttendanceHistoryAdaptorClickListner clickListenerAdaptor, Boolean isSelect) {

        this.clockRecords = mClockData;
        this.context = context;
        this.clickListener = clickListenerAdaptor;
        this.clockData = clockRecords;
        this.visibleData = clockRecords;
        this.isSelect = isSelect;
        this.syncDates = syncClockDates;

    }

    @Override
    public int getItemCount() {
        // A null visibleData counts as an empty list instead of failing.
        if (visibleData != null) {
            return visibleData.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, @SuppressLint("RecyclerView") final int position) {
        ClockData mclockData = (ClockData) visibleData.get(position);
        // A recycled holder still holds its previous row's listener, so it is cleared before this
        // setChecked call.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isSelect);

        // The listener keeps the position it was bound with, and its first argument is always
        // true; the checked state is read from the box itself, so a tick gives (true, position, 1,
        // 0).
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (holder.checkBox.isChecked()) {
                    clickListener.onCheckBoxClicked(true, position, 1, 0);

                } else {
                    clickListener.onCheckBoxClicked(true, position, 0, 1);

                }
            }
        });

        // Filling the text after the listener is set fires no event: bindPhoto calls
        // setChecked(true) only when isSelect is true, and the box is already in that state.
        holder.bindPhoto(mclockData, syncDates);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_history_item, parent, false);
        }

        return new PhotoHolder(view);

    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView dateText;
        public TextView locationText;
        public TextView syncStatusText;
        public CheckBox checkBox;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            checkBox = (CheckBox) itemView.findViewById(R.id.history_chechBox);

            dateText = (TextView) itemView.findViewById(R.id.textViewDateTime);
            locationText = (TextView) itemView.findViewById(R.id.textViewReversedLocation);
            syncStatusText = (TextView) itemView.findViewById(R.id.syncStatus);

        }

        public void bindPhoto(ClockData clockData, List<ClockSyncDate> syncClockDates) {

            dateText.setText(clockData.getName() + " (" + clockData.getEmployeeCode() + ")");

            locationText.setText(Util.getStringDate(clockData.getCreatedDate(), "hh:mm:ss a"));
            boolean isSynced = false;
            // Scans all sync dates for each bound row and stops at the first match.
            for (ClockSyncDate date : syncClockDates) {
                if (clockData.getClockTimeD().equals(date.getClockTimeD()) && clockData.getCardNoC().equals(date.getCardNoC()) && clockData.getCreatedDateString().equalsIgnoreCase(date.getCreatedDate())) {
                    isSynced = true;
                    break;
                }
            }

            syncStatusText.setText(isSynced ? "Synced" : "not Synced");
            // The badge background switches between two drawables, so a recycled row always gets
            // the one that matches its own status.
            syncStatusText.setBackground(isSynced ? ContextCompat.getDrawable(context, R.drawable.roundcorner_status) : ContextCompat.getDrawable(context, R.drawable.roundcorner_pale_red));

            if (isSelect) {
                checkBox.setChecked(true);
            }

        }

        @Override
        public void onClick(View v) {


        }
    }
}
