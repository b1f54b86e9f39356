/*
 * Checks the job picker end to end. It reads the logged-in customer's jobs from CompanyServer's
 * data file, saves them in Realm, then lists, filters and picks them through JobActivity. The jobs
 * are saved before the activity is set up, because the test expects the list to hold two entries
 * as soon as the screen is created. The pick is checked through the job code and name that
 * LoginUtil reports afterwards.
 */
package com.talverix.screen.activity.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.talverix.LicensedDevice;
import com.talverix.R;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.util.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CompanyServer;

/** The device's jobs (those of the server's data file), filtered by name; a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class JobActivityTest {

    static {
        // The class's static initializer runs this once, when the class is loaded and before any
        // test method.
        CompanyServer.start();
    }

    @Test
    public void listFilterAndPickAJob() {
        Application app = RuntimeEnvironment.getApplication();
        // This comes before the loop, which compares each job's customer with the id LoginUtil
        // reads for this device.
        LicensedDevice.store(app);
        List<JobResult> jobs = new ArrayList<>();
        for (JsonElement e : CompanyServer.data().getAsJsonArray("jobs")) {
            // Only jobs whose customer equals the device's customer id are kept, and the expected
            // count of two depends on the data file.
            if (e.getAsJsonObject().get("customer").getAsInt() == new LoginUtil().getCustomerId(app)) {
                JobResult job = new JobResult();
                job.setJobCodeC(e.getAsJsonObject().get("code").getAsString());
                job.setJobNameC(e.getAsJsonObject().get("name").getAsString());
                jobs.add(job);
            }
        }
        // The Realm is opened before the DAO is created and the jobs are saved.
        RealmManager realm = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager();
        realm.open();
        realm.createJobDao().save(jobs);

        JobActivity screen = Robolectric.setupActivity(JobActivity.class);
        assertEquals(2, screen.jobList.size());
        ((EditText) screen.findViewById(R.id.editText_EmployeeName)).setText("WARE");
        assertEquals(1, screen.jobList.size());
        // Idling the main looper lets the RecyclerView lay out its rows, so getChildAt(0) returns
        // the one row left by the filter.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The tap stores the picked job, and the code and name are those of the data file's entry
        // that matched "WARE".
        assertEquals("JB-WH", new LoginUtil().getCurrentJobCodec(app));
        assertEquals("Whitefield warehouse", new LoginUtil().getCurrentJobName(app));
    }
}
