/*
 * Opens AttendanceHistoryActivity for supervisor NW001 with clock punches saved locally, filters
 * them through the SearchView, and resends the one selected punch. It then checks that only that
 * punch is labelled synced. A second test presses send with no punches and expects a refusal.
 */
package com.talverix.screen.activity.ServerHistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CompanyServer;

/** Today's clock data, searched by employee code; the selected punch is sent again and shows synced. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceHistoryActivityTest {

    static {
        // Starts the server once per class load, before the activity sends anything.
        CompanyServer.start();
    }

    /**
     * Idles the main looper so pending adapter changes are laid out before reading the row. index
     * is a child index among visible views, not an adapter position.
     */
    static View row(AttendanceHistoryActivity screen, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(index);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchSelectAndResend() {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        TestData.savePunch(app, "NW002", "C1002");
        TestData.savePunch(app, "NW003", "C1003");
        Intent intent = new Intent(app, AttendanceHistoryActivity.class).putExtra("supervisor_Id", "NW001");
        AttendanceHistoryActivity screen = Robolectric.buildActivity(AttendanceHistoryActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        SearchView search = screen.findViewById(R.id.searchText);
        // A lowercase query still narrows the list to the NW003 punch. Passing false filters on
        // the text change without submitting the query.
        search.setQuery("nw003", false);
        assertEquals(1, list.getAdapter().getItemCount());
        row(screen, 0).findViewById(R.id.history_chechBox).performClick();
        screen.findViewById(R.id.submitButton).performClick();
        // The resend is asynchronous, so the test waits for the success toast.
        Looping.until(() -> "Clocking Data Inserted Successfully!".equals(ShadowToast.getTextOfLatestToast()));

        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Each row is identified by whether its date/time text contains NW003. Only that punch
            // reads "Synced".
            boolean sent = text(row(screen, i), R.id.textViewDateTime).contains("NW003");
            assertEquals(sent ? "Synced" : "not Synced", text(row(screen, i), R.id.syncStatus));
        }
    }

    @Test
    public void sendingWithNothingSelectedIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        Intent intent = new Intent(app, AttendanceHistoryActivity.class).putExtra("supervisor_Id", "NW001");
        AttendanceHistoryActivity screen = Robolectric.buildActivity(AttendanceHistoryActivity.class, intent).setup().get();
        // No punches are saved, so the list is empty. Sending is refused with a toast, and the
        // no-data view is visible.
        screen.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select any clocking record or do clock-in", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_textView).getVisibility());
    }
}
