/*
 * Shows a searchable list of jobs read from local storage and lets the user mark one to be saved.
 * The presenter supplies every list of jobs, and the activity keeps them in jobList, which is
 * passed to the adapter's constructor. Each refresh clears jobList, refills it from the presenter
 * and then tells the adapter to redraw. Typing in the search field or pressing enter/done queries
 * the presenter by name, while an emptied field reloads all jobs. Tapping an item hands the chosen
 * job, or null, to the presenter to store.
 */
package com.talverix.screen.activity.job;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talverix.R;
import com.talverix.adapter.JobAdaptor;
import com.talverix.app.BuilderApp;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.util.AlertHandler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class JobActivity extends BaseActivity implements JobContract.View, JobAdaptor.JobAdaptorClickListener {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject
    public JobPresenter presenter;

    @BindView(R.id.editText_EmployeeName)
    EditText searchEditText;

    public JobAdaptor adapter;
    public ArrayList<JobResult> jobList;



    @Override
    public int getLayoutId() {
        return R.layout.activity_job;
    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));
    }

    @Override
    public void initComponent() {
        initToolBar(true,"");
        // Looks the two views up again by id, so both fields are set from the inflated layout
        // before they are used below.
        recyclerView = findViewById(R.id.recycler_view);
        searchEditText = findViewById(R.id.editText_EmployeeName);
        // Must run before populateData, because jobList is first created in createRecyclerView and
        // would still be null otherwise.
        createRecyclerView();
        populateData(presenter.getJobDetails());

        searchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The event is null when the keyboard sends an IME action, so both an enter key
                // press and the done action are checked.
                if ((event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    searchEmployee();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
    }

    @Override
    public void initializeDagger() {
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void initializePresenter() {
        // Hands the injected presenter to the base class and attaches this activity as its view.
        mPresenter = presenter;
        mPresenter.setView((JobContract.View) this);
    }

    public void createRecyclerView(){
        jobList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        // The activity is passed both as the context and as the click listener, so item taps come
        // back to onItemClicked.
        adapter = new JobAdaptor(jobList, this, (JobAdaptor.JobAdaptorClickListener)this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Appends rather than replaces, so callers clear jobList first. Without the clear, two
     * refreshes of ten jobs each would show twenty rows.
     */
    public void populateData(List<JobResult> jobResultList) {
        jobList.addAll(jobResultList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on every text change and rebuilds the whole list each time. An empty field reloads all
     * jobs instead of running a name query.
     */
    @OnTextChanged(R.id.editText_EmployeeName)
    public void employeeNameChangeListener() {
        jobList.clear();
        if (searchEditText.getText().length() == 0) {
            populateData(presenter.getJobDetails());
        } else {
           populateData(presenter.getJobDetailsByName(searchEditText.getText().toString()));
        }
    }


    @Override
    public void onError(String error, int webServiceId) {

    }

    @Override
    public void onSuccess(Object object, int webServiceId) {

    }

    @Override
    public void onItemClicked(Boolean b, int position) {
        // When b is true the job at that adapter position is saved. When b is false, null is
        // passed, so the stored job is replaced by null.
        presenter.saveJob(b ? jobList.get(position) : null);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the text-change path, an empty field is passed as an empty string to the name query.
     */
    public void searchEmployee() {
        jobList.clear();
        populateData(presenter.getJobDetailsByName(searchEditText.getText().toString()));
    }

    @OnClick(R.id.save_button)
    public void saveButtonAction() {
        AlertHandler.showAlertDialog("Do you want to save the selected Job", "YES", "NO", this, new AlertHandler.AlertCallBack() {
            @Override
            public void AlertOnClickSuccess(Boolean b) {
                if (b) {

                }
            }
        });
    }

    @Override
    public void jobDataChanged() {

    }
}
