/*
 * Drives RegisterHistoryActivity in new-API mode with a licensed device, one face registered on
 * the server, and a matching FaceTemplate row in the local Realm store. Most tests open the face
 * dialog by tapping a row's delete button, tap thumbnails in the attachment list, and wait for the
 * local row and the presenter's face images to change. The failed-row test confirms the row's
 * dialog instead, which fetches the registration from the server again.
 */
package com.talverix.screen.activity.RegisterHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.TestData;
import com.talverix.app.BuilderApp;
import com.talverix.db.dao.FaceTemplateDao;
import com.talverix.db.model.FaceTemplate;
import com.talverix.util.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.CompanyServer;

/** New API: the device's registered faces, viewed from the server, deleted one face or whole, and a failed one retried. */
@RunWith(RobolectricTestRunner.class)
public class RegisterHistoryActivityTest {

    static {
        // A static block starts the server once, when the class loads, before any activity is
        // created.
        CompanyServer.start();
    }

    private FaceTemplateDao templates;

    /**
     * The setup order matters: licence, the new-API flag, server registration, then the DAO and a
     * local row. The row is saved with no templates and only the given failed flag.
     */
    private void registered(boolean failed) {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        new LoginUtil().saveNewTalveRixStatus(app, true);
        TestData.registerFace(app, "NW004", "C1004");
        templates = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager().createFaceTemplateDao();
        FaceTemplate row = new FaceTemplate();
        row.setCardNo("C1004");
        row.setEmployeeCode("NW004");
        row.setName("Rahul Menon");
        row.setIsfailed(failed);
        templates.save(row);
    }

    /**
     * findViewHolderForAdapterPosition returns null until the list has laid out that position, so
     * the tap waits for it first.
     */
    private static void tap(RecyclerView list, int position, int id) {
        Looping.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        row.itemView.findViewById(id).performClick();
    }

    private void openFaces(RegisterHistoryActivity screen) {
        // Clearing the field first means the wait below succeeds only on the newly opened dialog,
        // not on one left from an earlier open.
        screen.deleteDialog = null;
        tap(screen.recyclerView, 0, R.id.delete_button);
        Looping.until(() -> screen.deleteDialog != null && screen.deleteDialog.isShowing());
    }

    @Test
    public void facesAreDownloadedShownAndDeletedOneThenAll() {
        registered(false);
        RegisterHistoryActivity screen = Robolectric.setupActivity(RegisterHistoryActivity.class);
        openFaces(screen);
        // Opening the dialog has stored the downloaded templates locally: a third template exists,
        // and the presenter counts three faces.
        FaceTemplate stored = templates.getAllTemplateDataByCardNo("C1004");
        assertNotNull(stored.getThirdTemplate());
        Looping.until(() -> screen.presenter.getRegisteredFaceCount("C1004") == 3);

        // Deleting thumbnail 1 removes the second face. When the dialog reopens, the remaining
        // faces have moved up, so the second template is present again and the third is gone.
        tap(screen.attachmentRecyclerView, 1, R.id.image_item_delete_button);
        Looping.until(() -> templates.getAllTemplateDataByCardNo("C1004").getSecondTemplate() == null);
        assertNull(screen.presenter.getRegisteredSecondImage("C1004"));

        openFaces(screen);
        stored = templates.getAllTemplateDataByCardNo("C1004");
        assertNotNull(stored.getSecondTemplate());
        assertNull(stored.getThirdTemplate());

        // Deleting thumbnail 0 removes the whole registration: the list empties, no rows remain,
        // and the face count is 0.
        tap(screen.attachmentRecyclerView, 0, R.id.image_item_delete_button);
        Looping.until(() -> screen.faceTemplateList.isEmpty());
        assertEquals(0, templates.count());
        assertEquals(0, screen.presenter.getRegisteredFaceCount("C1004"));
    }

    @Test
    public void aThumbnailDeletesItsOwnFaceWhenTheFirstImageIsMissing() {
        registered(false);
        RegisterHistoryActivity screen = Robolectric.setupActivity(RegisterHistoryActivity.class);
        openFaces(screen);
        Looping.until(() -> screen.presenter.getRegisteredFaceCount("C1004") == 3);
        // With the first image file gone, thumbnail 0 belongs to the second face. Deleting it
        // removes only that face, leaving one face and the row instead of wiping the card.
        assertTrue(screen.presenter.getRegisteredFirstImage("C1004").delete());
        screen.loadFaceImages();

        tap(screen.attachmentRecyclerView, 0, R.id.image_item_delete_button);
        Looping.until(() -> screen.presenter.getRegisteredFaceCount("C1004") == 1);
        assertEquals(1, templates.count());
        assertNull(templates.getAllTemplateDataByCardNo("C1004").getSecondTemplate());
    }

    @Test
    public void aFailedRegistrationIsRetriedFromTheServer() {
        registered(true);
        RegisterHistoryActivity screen = Robolectric.setupActivity(RegisterHistoryActivity.class);
        tap(screen.recyclerView, 0, R.id.delete_button);
        // For a failed row, the positive button retries the registration. The wait ends when the
        // stored row is no longer failed and has a non-empty template, and the on-screen list
        // shows the same.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Looping.until(() -> !templates.getAllTemplateDataByCardNo("C1004").getIsfailed());
        assertTrue(templates.getAllTemplateDataByCardNo("C1004").getTemplate().length > 0);
        assertFalse(((FaceTemplate) screen.faceTemplateList.get(0)).getIsfailed());
    }
}
