/*
 * Reads failed clock-in history records from Realm for the history screen.
 * fetchFailedHistoryClockInDetails opens the Realm through RealmManager and then queries all
 * history data. Each fetch should therefore be matched by closeRealm once the results are done
 * with, as HistoryActivity does in onDestroy.
 */
package com.talverix.screen.activity.history;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.model.attendance.history.HistoryFailureModel;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.LoginUtil;

import java.util.List;

import javax.inject.Inject;

public class HistoryPresenter extends Presenter<HistoryContract.View> {
    public Context context;
    public LoginUtil loginUtil;
    public RealmManager realmManager;
    public Service service;

    @Inject
    public HistoryPresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service) {
        this.context = context;
        this.loginUtil = loginUtil;
        this.realmManager = realmManager;
        this.service = service;
    }

    /**
     * Calls openRealm on every fetch, so repeated fetches open the Realm more than once while the
     * activity closes it only once.
     */
    public List<HistoryFailureModel> fetchFailedHistoryClockInDetails() {
        openRealm();
        return realmManager.createHistoryFailureDao().getAllHistoryData();
    }

    public void openRealm() {
        realmManager.open();
    }

    public void closeRealm() {
        realmManager.close();
    }
}
