/*
 * Shows one day's attendance (clocking) records in a filterable list and uploads the rows the user
 * ticks. createRecyclerView and SearchText both rebuild the adapter from presenter queries for
 * selectedDate, and they replace attendanceResults, which the checkbox callbacks index by
 * position. Row ticks, the select-all box and onSuccess all edit selectedClockData. syncAttendance
 * sends that selection to the presenter, which reports back through onSuccess or onError.
 * createRecyclerView must run before populateData, because populateData only notifies an adapter
 * that already exists.
 */
package com.talverix.screen.activity.ServerHistory;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talverix.R;
import com.talverix.adapter.AttendanceHistoryAdaptor;
import com.talverix.app.BuilderApp;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.util.Util;

import es.dmoral.toasty.Toasty;

import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class AttendanceHistoryActivity extends BaseActivity implements SearchView.OnQueryTextListener,
        AttendanceHistoryContract.View, AttendanceHistoryAdaptor.AttendanceHistoryAdaptorClickListner{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.submitButton)
    Button syncAttendanceButton;
    @BindView(R.id.searchText)
    SearchView searchText;
    @BindView(R.id.no_data_textView)
    TextView no_data_TextView;
    @BindView(R.id.selectAllTextView)
    TextView selectAllTextView;
    @BindView(R.id.selectAllCheckBox)
    CheckBox selectAllCheckBox;
    private AttendanceHistoryAdaptor adapter;
    /**
     * Unfiltered copy of the day's records, handed to the adapter alongside the live results.
     */
    ArrayList attendanceList;
    /**
     * Records ticked for upload; rebuilt empty by createRecyclerView, so any full-list rebuild
     * drops the current selection.
     */
    private ArrayList selectedClockData;
    private ArrayList syncData;
    private ArrayList searchResults;
    /**
     * Rows now shown; onCheckBoxClicked and AddSelectedItems resolve adapter positions against
     * this, so it must match the adapter's list.
     */
    private RealmResults attendanceResults;
    private RealmResults syncResults;

    @BindView(R.id.textViewDateTime)
    TextView textViewDateTime;

    private int initialYear, initialMonth, initialDay;
    private int selectedYear, selectedMonth, selectedDay;
    private String selectedDate;
    private ProgressDialog progressDialog;

    @Inject
    AttendanceHistoryPresenter attendancePresenter;
    /**
     * 0 until the user picks a day; while 0, createRecyclerView resets selectedDate to today.
     */
    private int dateSelected = 0;
    /**
     * Last search text, kept so selectAll can rebuild the same filtered view.
     */
    private String currentQuery;

    /**
     * Both strings are parsed as dd-MM-yyyy; if either fails to parse, the error is printed and
     * false is returned. Both parse to midnight, so an equal compareTo means the same calendar
     * day.
     */
    public static boolean isToday(String supplyTime, String todayTime)
    {
        SimpleDateFormat simpleDate =  new SimpleDateFormat("dd-MM-yyyy");
        boolean sameDay = false;
        try
        {
            Date start = simpleDate.parse(supplyTime);
            Date end = simpleDate.parse(todayTime);
            // Checks whether date 1 (Supply Date) is the same day as date 2 (Today's date)
            if (start.compareTo(end) == 0) sameDay = true;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return sameDay;
    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.attendance_history;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView run its default submit handling; filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A non-empty query filters the list; null or empty rebuilds the full day's list, which
        // also clears the selection.
        if (newText != null && !newText.isEmpty()) {
            currentQuery = newText;
            SearchText(newText);
        } else {
            currentQuery = newText;
            createRecyclerView();
        }
        return false;
    }

    /**
     * Replaces the selection with the first Limit live rows; selectAll passes the adapter's item
     * count as Limit.
     */
    public void AddSelectedItems(int Limit){
        selectedClockData.clear();
        for (int myCounter = 0; myCounter < Limit; myCounter++)
            selectedClockData.add(attendanceResults.get(myCounter));
    }

    @Override
    public void onCheckBoxClicked(Boolean status,int position,int add,int reset) {
        // add == 1 appends the row at this position; otherwise the first equal row is removed from
        // the selection.
        if (add == 1)
            selectedClockData.add(attendanceResults.get(position));
        else
            selectedClockData.remove(attendanceResults.get(position));

        // Ticks select-all once every shown row is selected. The reset check runs afterwards, so
        // reset == 1 wins when both apply.
        if (selectedClockData.size() == adapter.getItemCount())
            selectAllCheckBox.setChecked(true);

        if (reset == 1)
            selectAllCheckBox.setChecked(false);
    }

    @Override
    public void initComponent() {
        initToolBar(true,"");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        syncAttendanceButton = findViewById(R.id.submitButton);
        searchText = findViewById(R.id.searchText);
        no_data_TextView = findViewById(R.id.no_data_textView);
        selectAllTextView = findViewById(R.id.selectAllTextView);
        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        textViewDateTime = (TextView) findViewById(R.id.textViewDateTime);
        // Reads the "supervisor_Id" extra from the launching intent.
        String supervisor_Id = getIntent().getExtras().getString("supervisor_Id");
        searchText.setOnQueryTextListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading...");
        // Builds the adapter first so populateData has one to notify.
        createRecyclerView();
        populateData();
    }

    @Override
    public void initializeDagger() {
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void initializePresenter() {
        // Registers the presenter with the base class and attaches this view, so presenter results
        // arrive in onError and onSuccess.
        mPresenter = attendancePresenter;
        attendancePresenter.setView(this);
    }

    @Override
    public void onError(String error, int method) {
        // Both callbacks close the upload dialog that syncAttendance opened.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toasty.error(this,"Error Occurred").show();
    }

    @Override
    public void onSuccess(Object data, int method) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toasty.success(this,"Clocking Data Inserted Successfully!").show();
        // Unticking before selectAll makes it rebuild the list and clear the selection instead of
        // refilling it.
        selectAllCheckBox.setChecked(false);
        selectAll();
    }

    public void populateData(){
        attendanceList = new ArrayList();
        // The presenter is queried twice: once for the live results and once for the copy added to
        // attendanceList.
        attendanceResults = attendancePresenter.fetchAttendanceHistoryPaticularDetails(selectedDate);
        attendanceList.addAll(attendancePresenter.fetchAttendanceHistoryPaticularDetails(selectedDate));
        adapter.notifyDataSetChanged();
    }

    public void createRecyclerView( ){
        selectedClockData = new ArrayList();
        selectedClockData.clear();
        attendanceList = new ArrayList();
        syncData = new ArrayList<>();
        syncData.clear();
        searchResults = new ArrayList();
        // Only the first build or a reset uses today's date; after a pick in CalendarDatePicker,
        // the picked date is kept.
        if (dateSelected == 0) {
            selectedDate = Util.getStringFormattedDate(new Date()).toString();
            textViewDateTime.setText(selectedDate);
        }
        attendanceResults = attendancePresenter.fetchAttendanceHistoryPaticularDetails(selectedDate);
        // Sync records for the same day are passed to the adapter; SearchText reuses this list
        // rather than fetching it again.
        syncResults = attendancePresenter.fetchSyncData(selectedDate);
        syncData.addAll(syncResults);
        attendanceList.addAll(attendancePresenter.fetchAttendanceHistoryPaticularDetails(selectedDate));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        // The adapter gets the current select-all state, so rows can start out ticked.
        adapter = new AttendanceHistoryAdaptor(attendanceResults,attendanceList,syncData,this,this,selectAllCheckBox.isChecked());
        recyclerView.setAdapter(adapter);

        if(adapter.getItemCount() > 0)
            no_data_TextView.setVisibility(View.GONE);
        else
            no_data_TextView.setVisibility(View.VISIBLE);
        no_data_TextView.setText(R.string.no_clock_data);
    }

    public void SearchText(String query){
        searchResults = new ArrayList();
        searchResults.clear();
        // The filtered results replace attendanceResults, so later row positions index the
        // filtered list. The selection is left as it was.
        attendanceResults = attendancePresenter.fetchAttendanceHistoryParticularTextDetails(query,selectedDate);
        searchResults.addAll(attendanceResults);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        adapter = new AttendanceHistoryAdaptor(attendanceResults, searchResults, syncData, this, this, selectAllCheckBox.isChecked());
        recyclerView.setAdapter(adapter);
        if(adapter.getItemCount() > 0)
            no_data_TextView.setVisibility(View.GONE);
        else
            no_data_TextView.setVisibility(View.VISIBLE);
        // Uses a different empty message from the full list, so the user can tell "no match" from
        // "no data".
        no_data_TextView.setText(R.string.no_match_data);
    }

    @OnClick(R.id.submitButton)
    public void syncAttendance() {
        // The dialog stays up until onSuccess or onError dismisses it; with nothing selected, it
        // is closed at once.
        progressDialog.show();
            if (selectedClockData.size()>0) {
                // The whole selection goes to the presenter in one call, together with the
                // constant 197.
                attendancePresenter.doClockIn(197, selectedClockData);
            } else {
                    progressDialog.dismiss();
                    Toasty.error(this, "Please select any clocking record or do clock-in").show();
            }
    }

    @OnClick(R.id.selectAllCheckBox)
    public void selectAll() {
        // The CheckBox has already toggled when this click handler runs. Rebuilding first hands
        // the new state to the adapter, and the selection is filled or cleared afterwards.
        if (currentQuery != null && !currentQuery.isEmpty() && currentQuery.length() > 0) {
            SearchText(currentQuery);
        } else {
            createRecyclerView();
        }

        if (adapter.getItemCount() > 0) {
            if (selectAllCheckBox.isChecked()) {
                AddSelectedItems(adapter.getItemCount());
            } else {
                selectedClockData.clear();
            }}
        else {
            Toast.makeText(this, "No items to select", Toast.LENGTH_SHORT).show();
            // With no rows there is nothing to select, so the box is unticked again.
            selectAllCheckBox.setChecked(false);
        }
    }

    @OnClick({R.id.calendarImage,R.id.textViewDateTime})
    public void CalendarDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(AttendanceHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                selectedYear = year;
                selectedMonth = month;
                selectedDay = dayOfMonth;
                // Zero-based picker months are shifted and padded into MM-dd-yyyy. For example,
                // month 0 and day 5 become "01-05-" followed by the year. Locale.UK keeps the
                // digits ASCII.
                selectedDate = String.format(Locale.UK, "%02d", month + 1) + "-" + String.format(Locale.UK, "%02d", dayOfMonth) + "-" + year;

                textViewDateTime.setText(selectedDate);
                // Setting dateSelected before the rebuild stops createRecyclerView from replacing
                // the picked day with today.
                dateSelected = 1;
                createRecyclerView();
                if (isToday(getTodayDate(),selectedDate)) {
                    textViewDateTime.setText(selectedDate);
                } else {
                    textViewDateTime.setText(selectedDate);
                }
                if(searchText != null) {
                    // Clearing a non-empty query also passes through onQueryTextChange, which
                    // rebuilds the full list for the new day.
                    searchText.setQuery("", true);
                }
            }
        }, initialYear, initialMonth,initialDay);

        datePickerDialog.setTitle("Start Date");
        String currentDate = Util.getStringFormattedDate(new Date()).toString();
        // Util's string is read as month-day-year: index 0 is the month, index 1 the day and index
        // 2 the year.
        String[] currentDateSplit = currentDate.split("-");
        int currentYear = Integer.parseInt(currentDateSplit[2]);
        int currentDay = Integer.parseInt(currentDateSplit[1]);
        int currentMonth = Integer.parseInt(currentDateSplit[0]);
        if (currentDay < 10)
            currentDay = Integer.parseInt("0" + currentDay);
        if (currentMonth < 10)
            currentMonth = Integer.parseInt("0" + currentMonth);

        Calendar Mindate = Calendar.getInstance();
        Mindate.set(2000, 0, 1);

        // The picker refuses any day before Mindate.
        datePickerDialog.getDatePicker().setMinDate(Mindate.getTimeInMillis());
        Calendar c = Calendar.getInstance();
        // DatePicker months are zero-based; a parsed month of 3 is passed as 2.
        datePickerDialog.updateDate(currentYear,(currentMonth-1),currentDay);
        datePickerDialog.show();
    }

    private String getTodayDate() {

        // Today's date as yyyy-MM-dd; adding 0 days leaves the calendar unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        String todayttime = sdf.format(c.getTime()).trim();
        return todayttime;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the presenter's Realm after super ends the life of the RealmResults this screen
        // holds.
        attendancePresenter.closeRealm();
    }
}
