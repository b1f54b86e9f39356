/*
 * Shows stored failed clock-in history records in a vertical list. initComponent builds an empty
 * list and its AttendanceAdaptor, then fills the list from the presenter's Realm query and
 * refreshes the adapter. The presenter is injected by Dagger in initializeDagger and handed to the
 * base class in initializePresenter. onDestroy closes the Realm that the query opened. Server
 * callbacks and item clicks are accepted but do nothing.
 */
package com.talverix.screen.activity.history;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talverix.R;
import com.talverix.adapter.AttendanceAdaptor;
import com.talverix.app.BuilderApp;
import com.talverix.screen.activity.base.BaseActivity;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity implements HistoryContract.View, AttendanceAdaptor.AttendanceAdaptorClickListner {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    // Injected by HistoryActivity_MembersInjector
    public HistoryPresenter mPresenter;
    public AttendanceAdaptor attendanceAdaptor;
    public ArrayList attendanceList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initializePresenter() {
        super.mPresenter = mPresenter;
        mPresenter.setView(this);
    }

    @Override
    public void initializeDagger() {
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void initComponent() {
        initToolBar(true, "");
        recyclerView = findViewById(R.id.recycler_view);
        // createRecyclerView must run first: populateData appends to attendanceList and notifies
        // attendanceAdaptor, and both stay null until createRecyclerView sets them.
        createRecyclerView();
        populateData();
    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.closeRealm();
    }

    @Override
    public void onSuccess(Object response, int requestId) {

    }

    @Override
    public void onError(String message, int requestId) {

    }

    @Override
    public void onItemClicked(Boolean isActive, int position) {

    }

    public void createRecyclerView() {
        //Creating ArrayList
        attendanceList = new ArrayList();
        //Setting layout manager and basic settings
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // With nested scrolling off, the list scrolls along with its parent.
        // setHasFixedSize(false) lets the list's size change as items are added.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        //Creating adapter
        attendanceAdaptor = new AttendanceAdaptor(attendanceList, this, this);
        //Setting adapter to RecyclerView
        recyclerView.setAdapter(attendanceAdaptor);
    }

    public void populateData() {
        // fetchFailedHistoryClockInDetails opens Realm before it queries, and onDestroy balances
        // that by calling closeRealm.
        attendanceList.addAll(mPresenter.fetchFailedHistoryClockInDetails());
        attendanceAdaptor.notifyDataSetChanged();
    }
}
