/*
 * Holds one Realm reference for the app and hands it to each DAO it creates, fetching the default
 * instance again whenever the reference is missing or closed. Every factory method and clear call
 * ensureOpen first, so callers need not open explicitly. All DAOs created between two close calls
 * share the same instance.
 */
package com.talverix.db;

import android.util.Log;

import com.talverix.db.dao.ClockInDao;
import com.talverix.db.dao.DatDao;
import com.talverix.db.dao.EmployeeDao;
import com.talverix.db.dao.FaceRegisterDao;
import com.talverix.db.dao.FaceTemplateDao;
import com.talverix.db.dao.HistoryFailureDao;
import com.talverix.db.dao.HistoryModelDao;
import com.talverix.db.dao.JobDao;
import com.talverix.db.dao.RegisterDao;
import com.talverix.db.dao.UserDao;
import com.talverix.db.model.FaceRegisterModel;
import com.talverix.db.model.FaceTemplate;
import com.talverix.model.Register.RegisterModel;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.model.attendance.history.HistoryFailureModel;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.device.DatModel;

import io.realm.Realm;

import javax.inject.Singleton;

@Singleton
public class RealmManager {

    /**
     * Replaced each time open runs, so a DAO created earlier keeps whichever instance it was
     * given.
     */
    public Realm realm;

    // Initialization methods
    public Realm open() {
        // Failures are logged and then rethrown to the caller.
        try {
            realm = Realm.getDefaultInstance();
        } catch (Exception e) {
            Log.e("Vk", "Vk Realm Error  " + e.getLocalizedMessage());
            throw e;
        }
        return realm;
    }

    public final void ensureOpen() {
        // A closed instance cannot be used again, so a new one is fetched; after close, the next
        // DAO request reopens through this path.
        if (realm == null || realm.isClosed())
            open();
    }

    // Database related methods
    public void clear() {
        ensureOpen();
        // All seven deletes run in one transaction, so if one throws, the transaction is cancelled
        // and no table is emptied.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(JobResult.class);
                realm.delete(RegisterModel.class);
                realm.delete(HistoryFailureModel.class);
                realm.delete(GetRegisterDetailResponse.class);
                realm.delete(DatModel.class);
                realm.delete(FaceTemplate.class);
                realm.delete(FaceRegisterModel.class);
            }
        });
    }

    // Dao classes
    public FaceTemplateDao createFaceTemplateDao() {
        ensureOpen();
        // The DAO receives the shared instance itself, so closing this manager also affects that
        // DAO.
        return new FaceTemplateDao(realm);
    }

    public FaceRegisterDao createFaceRegisterDao() {
        ensureOpen();
        return new FaceRegisterDao(realm);
    }

    public ClockInDao createClockInDao() {
        ensureOpen();
        return new ClockInDao(realm);
    }


    public EmployeeDao createFaceEmployeeDao() {
        ensureOpen();
        return new EmployeeDao(realm);
    }


    public DatDao createDatDao() {
        ensureOpen();
        return new DatDao(realm);
    }


    public HistoryFailureDao createHistoryFailureDao() {
        ensureOpen();
        return new HistoryFailureDao(realm);
    }


    public JobDao createJobDao() {
        ensureOpen();
        return new JobDao(realm);
    }


    public RegisterDao createRegisterDao() {
        ensureOpen();
        return new RegisterDao(realm);
    }

    public HistoryModelDao createHistoryModelDao() {
        ensureOpen();
        return new HistoryModelDao(realm);
    }

    public UserDao createUserDao() {
        ensureOpen();
        return new UserDao(realm);
    }

    // donot forget to close when instance is not used
    public void close() {
        // The reference is kept after closing; ensureOpen detects this through isClosed and opens
        // a new instance.
        if (realm != null) {
            realm.close();
        }
    }

}
