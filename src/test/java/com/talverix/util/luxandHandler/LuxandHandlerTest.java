/*
 * Exercises LuxandHandler's live-camera flow. Faces are registered from pictures fed through
 * CameraFeed and saved to the tracker memory, then recognised by a fresh handler, and forgotten
 * after deleteTracker. Each handler follows the same order: initializeSDK, createView on the
 * shared frame, camera frames, then stopPreviewing; a registration also calls takePicture and then
 * saveLuxandDB. Recognition results reach the LuxandObject as its name and id and through its
 * observers, which receive false for a known face and true for an unknown one.
 */
package com.talverix.util.luxandHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.luxand.FSDK;
import com.talverix.Looping;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.util.Faces;
import com.talverix.util.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.device.CameraFeed;

@RunWith(RobolectricTestRunner.class)
public class LuxandHandlerTest {

    Context app;
    FrameLayout frame;
    File asha, ben;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The memory file deleted later in the test is DEVICE1.dat, named after this saved id.
        new LoginUtil().saveDeviceEMI(app, "DEVICE1");
        FSDK.Initialize();
        frame = new FrameLayout(app);
        // The faces are written as files in the app's files dir because CameraFeed.show takes a
        // file.
        asha = Faces.file(Faces.face(0), app.getFilesDir(), "asha.jpg");
        ben = Faces.file(Faces.face(1), app.getFilesDir(), "ben.jpg");
    }

    @After
    public void tearDown() {
        // Clears the fed picture so the next test starts with no camera frame.
        CameraFeed.show(null);
    }

    LuxandHandler open(LuxandObject object) {
        LuxandHandler handler = new LuxandHandler(app, object);
        assertTrue(handler.initializeSDK());
        handler.createView(frame, new int[]{80, 80, 240, 240});
        return handler;
    }

    void camera(File picture) {
        CameraFeed.show(picture);
        // Keeps the shown picture's frames coming for Looping.camera(600), so results can be read
        // afterwards.
        Looping.camera(600);
    }

    LuxandObject register(File face, String name) {
        LuxandObject register = new LuxandObject();
        register.setFromRegister(true);
        register.setAfterEmployeeSelect(true);
        register.setName(name);
        LuxandHandler handler = open(register);
        camera(face);
        // With fromRegister and afterEmployeeSelect set, the handler marks the object as a new
        // registration after seeing this face.
        assertTrue(register.isNewRegister());
        boolean[] registered = new boolean[1];
        // The callback has already run when takePicture returns, so the flag is checked right
        // after the call.
        handler.takePicture(status -> registered[0] = status);
        assertTrue(registered[0]);
        assertNotNull(register.getImageData());
        handler.stopPreviewing(frame);
        // The save comes after stopPreviewing and writes the memory that the later handlers
        // recognise from.
        handler.saveLuxandDB();
        return register;
    }

    @Test
    public void registersTwoFacesThenRecognisesThemFromTheSavedMemoryUntilDeleted() throws Exception {
        // The first registration's id is kept to check recognition and, later, deletion.
        long id = register(asha, "E1 - Asha - C1").getId();
        register(ben, "E2 - Ben - C2");

        LuxandObject clock = new LuxandObject();
        List<Object> notified = new ArrayList<>();
        clock.addObserver((o, arg) -> notified.add(arg));
        LuxandHandler handler = open(clock);
        camera(asha);
        // The first notification is false because Asha is known; the name and id are those she was
        // registered with.
        assertEquals(Boolean.FALSE, notified.get(0));
        assertEquals("E1 - Asha - C1", clock.getName());
        assertEquals(id, clock.getId());
        camera(ben);
        assertEquals("E2 - Ben - C2", clock.getName());
        // A third, unregistered face ends with a true notification and UNKNOWN_ID.
        camera(Faces.file(Faces.face(2), app.getFilesDir(), "cara.jpg"));
        assertEquals(Boolean.TRUE, notified.get(notified.size() - 1));
        assertEquals(LuxandHandler.UNKNOWN_ID, clock.getId());
        handler.stopPreviewing(frame);

        // Asha's id is removed from DEVICE1.dat, so a new handler no longer recognises her
        // picture.
        handler.deleteTracker("DEVICE1.dat", id);
        LuxandObject afterDelete = new LuxandObject();
        open(afterDelete);
        camera(asha);
        assertEquals(LuxandHandler.UNKNOWN_ID, afterDelete.getId());
    }
}
