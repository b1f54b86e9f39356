/*
 * Checks that the sync job is already pending with JobScheduler once the application is up,
 * pointing at InfoTechMobileService with BuilderApp's interval. It also checks that running the
 * job uploads a saved punch, fills in the device name and marks the job finished. onStartJob
 * returning true means the work goes on after the call, so the test waits for its effects before
 * checking that the job finished.
 */
package com.talverix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.TestData;
import com.talverix.app.BuilderApp;
import com.talverix.util.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CompanyServer;

/** The app schedules the sync job; when it fires, punches go up, the device record is refreshed and the job finishes. */
@RunWith(RobolectricTestRunner.class)
public class InfoTechMobileServiceTest {

    static {
        CompanyServer.start();
    }

    @Test
    public void scheduledJobSendsPunchesAndRefreshesTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The test schedules nothing, so the job under SYNC_JOB_ID must already be pending from
        // application startup.
        JobInfo job = scheduler.getPendingJob(BuilderApp.SYNC_JOB_ID);
        assertEquals(InfoTechMobileService.class.getName(), job.getService().getClassName());
        assertEquals(BuilderApp.SYNC_JOB_INTERVAL, job.getIntervalMillis());

        LicensedDevice.store(app);
        TestData.savePunch(app, "NW002", "C1002");
        LoginUtil loginUtil = new LoginUtil();
        InfoTechMobileService service = Robolectric.setupService(InfoTechMobileService.class);
        // The test calls this with null JobParameters; the true return means the work continues
        // after return.
        assertTrue(service.onStartJob(null));
        // Waits for both effects in either order: the punch sent and a non-empty device name.
        Looping.until(() -> TestData.punchesSent(app) && !loginUtil.getDeviceName(app).isEmpty());
        assertEquals("Main gate tablet", loginUtil.getDeviceName(app));
        // The shadow records whether jobFinished was called on the service.
        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
