/*
 * Reads job records through a RealmManager and stores a chosen job through LoginUtil. Each read
 * opens the manager, asks a freshly created job DAO for data and closes the manager before
 * returning. The constructor receives four dependencies, while retrofit and sharedUtil are
 * injected into fields after construction. The credential getters return null.
 */
package com.talverix.screen.activity.job;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Retrofit;

public class JobPresenter extends Presenter<JobContract.View> {

    public Context context;
    public LoginUtil loginUtil;
    public RealmManager realmManager;
    public Service service;
    public final static int FETCH_COUNT = 10;

    @Inject
    @Named("LoginRetrofit")
    public Retrofit retrofit;


    @Inject
    public SharedUtil sharedUtil;

    @Inject
    public JobPresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service) {
        super();
        this.context = context;
        this.loginUtil = loginUtil;
        this.realmManager = realmManager;
        this.service = service;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getCustomerId() {
        return null;
    }

    @Override
    public void openRealm() {
        realmManager.open();
    }

    @Override
    public void closeRealm() {
        realmManager.close();
    }

    /**
     * Opens the manager, asks a new DAO for every job and closes the manager. The DAO's list is
     * returned as is, replacing the empty one created above.
     */
    public List<JobResult> getJobDetails() {
        List<JobResult> jobResultList = new ArrayList<>();
        openRealm();
        jobResultList = realmManager.createJobDao().getAllJobData();
        closeRealm();
        return jobResultList;
    }

    /**
     * Same open, query and close sequence as getJobDetails, filtered by the given name through the
     * DAO.
     */
    public List<JobResult> getJobDetailsByName(String jobname) {
        List<JobResult> jobResultList = new ArrayList<>();
        openRealm();
        jobResultList = realmManager.createJobDao().getJobDataByName(jobname);
        closeRealm();
        return jobResultList;
    }

    /**
     * Passes the job straight to LoginUtil with the stored context. A null job is passed through
     * unchanged.
     */
    public void saveJob(JobResult jobResult) {
        loginUtil.saveJob(context, jobResult);
    }

}
