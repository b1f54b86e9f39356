package com.talverix.db.dao;

import androidx.annotation.NonNull;

import com.talverix.model.attendance.job.JobResult;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

/**
 * Data access for JobResult rows on the Realm given to the constructor; results are live.
 */
public class JobDao {
    public Realm realm;

    /**
     * Constructor JobDao
     *
     * @param realm Realm instance
     */
    public JobDao(@NonNull final Realm realm) {
        this.realm = realm;
    }

    /**
     * get all jobs
     *
     * @return List<JobResult> all jobs
     */
    public List<JobResult> getAllJobData() {
        return JobDao.this.realm.where(JobResult.class).findAll();
    }

    /**
     * get jobs whose name contains the given text
     *
     * @return List<JobResult> matching jobs
     */
    public List<JobResult> getJobDataByName(String name) {
        // Case-insensitive substring match on jobNameC; results keep storage order.
        return JobDao.this.realm.where(JobResult.class)
                .contains("jobNameC", name, Case.INSENSITIVE) .findAll();
    }

    /**
     * get jobs by job code, sorted by name
     *
     * @param jobCode String job code
     * @return matching jobs, or null if there is none
     */
    public List<JobResult> getJobResult(final String jobCode) {
        RealmResults<JobResult> dataList = JobDao.this.realm.where(JobResult.class)
                .equalTo("jobCodeC", jobCode).sort("jobNameC")
                .findAll();
        // Null, not an empty list, when no job has this code.
        return dataList.size()==0 ? null : dataList;
    }

    /**
     * First row with this id, or null when none exists.
     */
    public JobResult getCategoryData(int id) {
        RealmResults<JobResult> result = JobDao.this.realm.where(JobResult.class).equalTo("id", id).findAll();

        return result.size() == 0 ? null : result.first();
    }

    /**
     * Counting total recording of entity
     *
     * @return long total rows of entity
     */
    public long count() {
        return JobDao.this.realm.where(JobResult.class).count();
    }

    /**
     * Save it to database
     */
    public void save(final List<JobResult> data) {
        // Each item gets its own transaction, so a failure part way keeps the items already
        // written; a null list throws.
        for (JobResult jobResult : data) {
            JobDao.this.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Realm rejects this call unless JobResult declares a primary key; an existing
                    // row with that key is overwritten.
                    realm.copyToRealmOrUpdate(jobResult);
                }
            });
        }

    }


    /**
     * Update it to database
     */
    public void update(final JobResult data) {

            JobDao.this.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(data);
                }
            });


    }

    /**
     * Removing the given object
     *
     * @param obj RealmObject
     */
    public void remove(@NonNull final RealmObject obj) {
        JobDao.this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                obj.deleteFromRealm();
            }
        });
    }

    /**
     * Removing all data
     *
     */
    public void removeAll() {
        JobDao.this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                JobDao.this.realm.delete(JobResult.class);
            }
        });
    }
}
