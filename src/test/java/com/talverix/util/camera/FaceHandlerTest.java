/*
 * Checks FaceHandler's matching against real FSDK templates. An employee is registered by turning
 * a synthetic face JPEG into a template and saving it in Realm, and pictures are then matched
 * through the handler's asynchronous task. The callback writes its result into the shared field
 * matched, which match() returns after the task completes and the main looper is idled. The same
 * face yields its one employee, while a different face or a blank picture yields none. Two
 * employees with the same face both come back, and a "Multiple popup" record is stored.
 */
package com.talverix.util.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.luxand.FSDK;
import com.talverix.db.RealmManager;
import com.talverix.db.model.FaceTemplate;
import com.talverix.model.DataObject;
import com.talverix.util.Faces;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FaceHandlerTest {

    Context app;
    /**
     * Set by the FaceHandler callback and read by match(); each call overwrites it.
     */
    List<DataObject> matched;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // FSDK is initialised before every test, so this happens before any FaceHandler is built.
        FSDK.Initialize();
    }

    void register(String code, Bitmap face) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        FaceTemplate row = new FaceTemplate();
        row.setEmployeeCode(code);
        row.setName("Name " + code);
        row.setCardNo("C" + code);
        // The template comes from the JPEG bytes and is taken from the result map under
        // RESULT_BYTE_ARRAY.
        row.setTemplate((byte[]) new FaceHandler(app).getFaceTemplateFromImage(jpeg.toByteArray()).get("RESULT_BYTE_ARRAY"));
        new RealmManager().createFaceTemplateDao().save(row);
    }

    @SuppressWarnings("unchecked")
    List<DataObject> match(Bitmap picture) throws Exception {
        FaceHandler handler = new FaceHandler(app, (result, success) -> matched = (List<DataObject>) result);
        // get waits up to 20 seconds for the background work. The callback is delivered on the
        // main looper, hence the idle before matched is read.
        handler.execute(picture).get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return matched;
    }

    @Test
    public void findsTheRegisteredEmployeeAndNoneForAnotherFace() throws Exception {
        // Asserts that activating with this key does not return FSDKE_OK, so matching runs with
        // the library not activated.
        assertNotEquals(FSDK.FSDKE_OK, FSDK.ActivateLibrary("YOUR_LUXAND_LICENSE_KEY"));
        register("E1", Faces.face(0));

        List<DataObject> found = match(Faces.face(0));
        assertEquals(1, found.size());
        assertEquals("E1", found.get(0).employeeCode);
        // The picture is the one registered, so the match percentage is above 0.999.
        assertTrue(found.get(0).percentage > 0.999f);

        assertTrue(match(Faces.face(1)).isEmpty());
        // A plain grey picture has no face, so nothing matches.
        Bitmap noFace = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        noFace.eraseColor(0xff808080);
        assertTrue(match(noFace).isEmpty());
    }

    @Test
    public void oneFaceOfTwoEmployeesOffersBothAndKeepsARecord() throws Exception {
        register("E1", Faces.face(0));
        register("E2", Faces.face(0));

        assertEquals(2, match(Faces.face(0)).size());
        // When more than one employee matches, the first stored click-in record has "Multiple
        // popup" as its user.
        assertEquals("Multiple popup", new RealmManager().createFaceEmployeeDao().getAllClickInData().get(0).getClickInUser());
    }
}
