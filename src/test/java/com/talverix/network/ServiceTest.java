/*
 * Checks the app's Service and NetworkModule's Retrofit builders end to end against a local
 * CompanyServer, with a fresh Service built before every test. The call helper turns Service's
 * callback API into a blocking return, so each test casts the returned object to the response type
 * it expects. Helpers make synthetic face photos, registration requests and sync requests. Each
 * test reads or changes server state step by step. In the registration test every step depends on
 * the one before it: register, FaceSDK matching, template download, sync acknowledgement, then
 * deletion.
 */
package com.talverix.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.google.gson.Gson;
import com.luxand.FSDK;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.model.Register.FileDownloadResponse;
import com.talverix.model.Register.FileUploadRequest;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.Register.RegisterResponse;
import com.talverix.model.Register.SupervisorStatusRequest;
import com.talverix.model.Register.SupervisorStatusResponse;
import com.talverix.model.User.CustomerAppList;
import com.talverix.model.User.UserRequest;
import com.talverix.model.User.UserResult;
import com.talverix.model.VKModel;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.clock.ClockRequest;
import com.talverix.model.deletedTemplates.DeletedTemplateResponse;
import com.talverix.model.device.DeviceRequest;
import com.talverix.model.device.DeviceResponse;
import com.talverix.model.search.SearchEmployeeResult;
import com.talverix.model.syncTemplate.CardSyncRequest;
import com.talverix.model.syncTemplate.SyncTemplateUpdateResult;
import com.talverix.model.syncTemplate.SyncedTemplateRequest;
import com.talverix.model.templates.DownloadTemplateRequest;
import com.talverix.model.templates.DownloadTemplateResponse;
import com.talverix.model.verifyFace.VerifyFaceRequestV1;
import com.talverix.model.verifyFace.VerifyFaceResponseV1;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedPreferences;
import com.talverix.util.Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import stubs.server.CompanyServer;

/** Every Service call a job makes, and the presenters' login, against the company server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceTest {
    /**
     * Customer IDs, sent as strings: NEW for the new-API flows and OLD for the .dat-file flows of
     * the old API.
     */
    private static final String NEW = "101", OLD = "102";

    private Application app;
    private Service service;

    /**
     * The server is started once per class, but the login test calls start() again and compares
     * its result with each base URL, so repeated calls must return the same address.
     */
    @BeforeClass
    public static void server() {
        CompanyServer.start();
    }

    @Before
    public void service() {
        app = RuntimeEnvironment.getApplication();
        // Builds the Service through NetworkModule's three providers in turn (call,
        // NetworkService, Service), so no test reuses another test's instance.
        NetworkModule module = new NetworkModule();
        service = module.providesService(module.providesNetworkService(module.provideCall(new LoginUtil(), app)));
    }

    /**
     * Blocks until the request calls one of the callbacks, then returns the response or the
     * NetworkError. The wait only ends once the slot holds a non-null value, so the request must
     * deliver one.
     */
    private Object call(Consumer<Service.ResponseCallback> request) {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but still has to store the answer.
        Object[] answer = new Object[1];
        request.accept(new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                answer[0] = response;
            }

            @Override
            public void onError(NetworkError networkError) {
                answer[0] = networkError;
            }
        });
        // If the request failed, the NetworkError is returned in place of a response, and the
        // caller's cast throws ClassCastException instead of an assertion failing.
        Looping.until(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Draws a 240×320 image on a blue background and returns it as Base64 JPEG. A width of 0 skips
     * the face, which gives the photo the server rejects as having no face. For example, face(130,
     * 230) draws an oval from x=55 to x=185 and y=60 to y=260 in rgb(230, 180, 140).
     */
    private static String face(int width, int shade) {
        Bitmap b = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 90, 160));
        Paint p = new Paint();
        if (width > 0) {
            // Callers pass a shade of at least 90, so the blue channel (shade - 90) stays in
            // 0–255.
            p.setColor(Color.rgb(shade, shade - 50, shade - 90));
            c.drawOval(120 - width / 2f, 60, 120 + width / 2f, 260, p);
            // Two dark eyes and a mouth bar are drawn over the oval, so FaceSDK can find a face in
            // it.
            p.setColor(Color.rgb(30, 20, 20));
            c.drawCircle(95, 140, 9, p);
            c.drawCircle(145, 140, 9, p);
            c.drawRect(100, 215, 140, 225, p);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The output must stay JPEG, because similarity reads these bytes back with
        // FSDK.LoadImageFromJpegBuffer.
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Builds a one-image registration whose card becomes the face unique ID. The supervisor code,
     * device, .dat name and language are fixed, and the image goes in as a one-element list.
     */
    private static RegisterRequest registration(String customer, String card, String empCode, String image) {
        RegisterRequest r = new RegisterRequest();
        r.setCustomerID(customer);
        r.setFaceUniqueID(card);
        r.setUserEmpCode(empCode);
        r.setSuperEmpCode("NW001");
        r.setFaceImages(new ArrayList<>(Collections.singletonList(image)));
        r.setDatFileName("NW-TAB-01.dat");
        r.setDeviceIDN("NW-TAB-01");
        r.setLanguage("English");
        r.setTalveRix(true);
        return r;
    }

    /**
     * Sync requests are always for customer NEW. Pass null in done to ask for pending changes, or
     * the pending entries themselves to acknowledge them.
     */
    private SyncedTemplateRequest sync(String device, boolean all, List<CardSyncRequest> done) {
        SyncedTemplateRequest r = new SyncedTemplateRequest();
        r.setCustomerID(NEW);
        r.setUniqueID(device);
        r.setSendAll(all);
        r.setCardSync(done);
        return r;
    }

    /**
     * Sends the same encrypted login to all six regional login Retrofits; each must point at the
     * local server and return the same user. The check that no app entry has ID 1 or 3 is what the
     * test name calls never granting the TMS licence. A password that differs only in the case of
     * one letter must then get HTTP 401.
     */
    @Test
    public void loginOnEveryNamedRetrofitNeverGrantsTheTmsLicence() {
        NetworkModule module = new NetworkModule();
        LoginUtil loginUtil = new LoginUtil();
        UserRequest request = new UserRequest();
        request.setUserEmail("supervisor@northwind.example");
        request.setUserPassword("Nw#2024pass");
        VKModel vk = new VKModel();
        // The login body is the UserRequest's JSON, encrypted by Util.encrypt and carried in
        // VKModel's str field. It has to be encrypted again after any change to the request, as
        // happens after the password change.
        vk.setStr(Util.encrypt(new Gson().toJson(request)));
        for (Retrofit retrofit : Arrays.asList(module.provideLoginRetrofit(loginUtil, app), module.provideMALoginRetrofit(loginUtil, app),
                module.provideHKLoginRetrofit(loginUtil, app), module.provideINLoginRetrofit(loginUtil, app),
                module.provideAUSLoginRetrofit(loginUtil, app), module.provideNZLoginRetrofit(loginUtil, app))) {
            assertEquals(CompanyServer.start(), retrofit.baseUrl().toString());
            // blockingFirst waits on the calling thread for the first emission, so this path needs
            // no looping through call.
            UserResult user = retrofit.create(NetworkService.class).getUserDetails(vk).blockingFirst();
            assertEquals("Asha Rao", user.userAuthorization.userName);
            assertEquals(101, user.userAuthorization.customer.customerId);
            assertEquals("C1001", user.idNumber);
            assertTrue(user.bIFNewApi);
            for (CustomerAppList app : user.userAuthorization.customerAppList) {
                assertTrue(app.appID != 1 && app.appID != 3);
            }
        }
        request.setUserPassword("nw#2024pass");
        vk.setStr(Util.encrypt(new Gson().toJson(request)));
        try {
            // blockingFirst rethrows an HTTP error status as HttpException. Getting past this line
            // means the login succeeded, which is the failure this block tests for.
            module.provideLoginRetrofit(loginUtil, app).create(NetworkService.class).getUserDetails(vk).blockingFirst();
            throw new AssertionError("wrong password accepted");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void deviceDetailsSearchSupervisorAndNric() {
        DeviceRequest device = new DeviceRequest();
        device.setCustomerID(101);
        device.setUniqueID("NW-TAB-01");
        // A known device returns its name, an active flag as the string "True", and two jobs.
        DeviceResponse known = (DeviceResponse) call(cb -> service.getDevice(device, true, cb));
        assertEquals("Main gate tablet", known.deviceName);
        assertEquals("True", known.active);
        assertEquals(2, known.jobModels.size());
        device.setCustomerID(102);
        device.setUniqueID("HB-TAB-99");
        // An unknown device of customer 102 gets a normal response with active "False", not an
        // error.
        assertEquals("False", ((DeviceResponse) call(cb -> service.getDevice(device, false, cb))).active);

        // A lowercase name fragment finds the employee with card C1004, whose persisted face ID is
        // the empty string.
        List<?> hits = (List<?>) call(cb -> service.searchEmployee("rahul", "NW001", 101, true, cb));
        assertEquals("C1004", ((SearchEmployeeResult) hits.get(0)).cardNoC);
        assertEquals("", ((SearchEmployeeResult) hits.get(0)).persistedFaceID);
        // An empty search under supervisor NW001 returns the whole team of two.
        List<?> team = (List<?>) call(cb -> service.searchEmployeeUnderSupervisor("", 101, "NW001", true, cb));
        assertEquals(2, team.size());

        SupervisorStatusRequest supervisor = new SupervisorStatusRequest();
        supervisor.setCustomerID(NEW);
        supervisor.setEmpCode("NW002");
        assertTrue(((SupervisorStatusResponse) call(cb -> service.checkIsSupervisor(supervisor, true, cb))).IsSupervisor);
        supervisor.setEmpCode("NW005");
        assertFalse(((SupervisorStatusResponse) call(cb -> service.checkIsSupervisor(supervisor, false, cb))).IsSupervisor);

        VerifyFaceRequestV1 nric = new VerifyFaceRequestV1();
        nric.setCustomerID(NEW);
        // A lowercase NRIC still resolves to NW004 / C1004. An unknown NRIC gets a response whose
        // ID number is null, not an error.
        nric.setNRICNo("t0104567d");
        VerifyFaceResponseV1 verified = (VerifyFaceResponseV1) call(cb -> service.getVerifyFaceNRIC(nric, cb));
        assertEquals("NW004", verified.getEmpCode());
        assertEquals("C1004", verified.getIDNumber());
        nric.setNRICNo("S0000000Z");
        assertNull(((VerifyFaceResponseV1) call(cb -> service.getVerifyFaceNRIC(nric, cb))).getIDNumber());
    }

    @Test
    public void registeredFaceIsMatchableSyncedAndDeleted() {
        // Deletes card C1005 first, so the test starts from an unregistered card even if an
        // earlier run left it registered.
        RegisterRequest delete = new RegisterRequest();
        delete.setCustomerID(NEW);
        delete.setFaceUniqueID("C1005");
        delete.setImageNo("");
        call(cb -> service.deleteUser(delete, true, cb));
        assertEquals("No faces found in the photo",
                ((RegisterResponse) call(cb -> service.registerUser(registration(NEW, "C1005", "NW005", face(0, 0)), true, cb))).getStatus());
        String photo = face(130, 230);
        // The same photo string is reused below, so the duplicate check and the FaceSDK match both
        // compare against exactly these bytes.
        RegisterResponse registered = (RegisterResponse) call(cb -> service.registerUser(registration(NEW, "C1005", "NW005", photo), true, cb));
        assertTrue(registered.isSuccess());
        byte[] template = Base64.decode(registered.getFaceTemplate().get(0).getTemplate1(), Base64.DEFAULT);
        // Registering the same photo a second time is rejected. The check compares against the
        // server's message text exactly as it is written.
        assertTrue(((RegisterResponse) call(cb -> service.registerUser(registration(NEW, "C1005", "NW005", photo), true, cb)))
                .getStatus().contains("Face already registerd"));

        // the device's own FaceSDK template of the photo matches the server's, a different face does not
        FSDK.Initialize();
        // A template from the same photo must score above 0.99. A wider, darker face (oval 200
        // wide, shade 160) must score lower than that.
        assertTrue(similarity(template, photo) > 0.99f);
        assertTrue(similarity(template, face(200, 160)) < similarity(template, photo));

        DownloadTemplateRequest download = new DownloadTemplateRequest();
        download.setCustomerID(NEW);
        download.setFaceUniqueID("C1005");
        DownloadTemplateResponse photos = (DownloadTemplateResponse) call(cb -> service.downloadSyncedTemplates(download, cb));
        // The downloaded template bytes must equal the ones registration returned, with one stored
        // image.
        assertArrayEquals(template, Base64.decode(photos.faceTemplates.get(0), Base64.DEFAULT));
        assertEquals(1, photos.faceImages.size());

        ClockRequest details = new ClockRequest();
        details.setCustomerID(NEW);
        boolean listed = false;
        for (Object registration : (List<?>) call(cb -> service.getRegistrationDetails(details, cb))) {
            // |= keeps any match, so the order of the registration list does not matter.
            listed |= ((GetRegisterDetailResponse) registration).userEmpCode.equals("NW005");
        }
        assertTrue(listed);

        // A device ID that has never synced, so its pending queue holds every change, with this
        // test's registration last.
        String device = "NW-TAB-" + System.nanoTime();
        SyncedTemplateRequest pending = (SyncedTemplateRequest) call(cb -> service.getSyncedTemplates(sync(device, false, null), cb));
        CardSyncRequest last = pending.cardSync.get(pending.cardSync.size() - 1);
        assertEquals("Add", last.type);
        assertEquals("C1005", last.cardNoC);
        // Sending the pending entries back acknowledges them, which empties this device's queue,
        // as the next line checks.
        assertTrue(((SyncTemplateUpdateResult) call(cb -> service.updateSyncedTemplates(sync(device, false, pending.cardSync), cb))).blnResult);
        assertTrue(((SyncedTemplateRequest) call(cb -> service.getSyncedTemplates(sync(device, false, null), cb))).cardSync.isEmpty());

        assertTrue(((RegisterResponse) call(cb -> service.deleteUser(delete, true, cb))).isSuccess());
        // After the delete, the first queued entry for this device is the Delete of C1005. The
        // templates are gone, and a second delete reports failure.
        CardSyncRequest deleted = ((SyncedTemplateRequest) call(cb -> service.getSyncedTemplates(sync(device, false, null), cb))).cardSync.get(0);
        assertEquals("Delete C1005", deleted.type + " " + deleted.cardNoC);
        assertTrue(((DownloadTemplateResponse) call(cb -> service.downloadSyncedTemplates(download, cb))).faceTemplates.isEmpty());
        assertFalse(((RegisterResponse) call(cb -> service.deleteUser(delete, true, cb))).isSuccess());
    }

    /**
     * Detects the face in the JPEG with FaceSDK, builds a device-side template from it, and
     * matches it against the server's bytes placed in a second template. Every step asserts
     * FSDKE_OK, so a photo with no detectable face fails here instead of returning a low score.
     * FSDK.Initialize must have run first.
     */
    private static float similarity(byte[] serverTemplate, String photo) {
        byte[] jpeg = Base64.decode(photo, Base64.DEFAULT);
        FSDK.HImage image = new FSDK.HImage();
        FSDK.TFacePosition position = new FSDK.TFacePosition();
        FSDK.FSDK_FaceTemplate device = new FSDK.FSDK_FaceTemplate(), server = new FSDK.FSDK_FaceTemplate();
        assertEquals(FSDK.FSDKE_OK, FSDK.LoadImageFromJpegBuffer(image, jpeg, jpeg.length));
        assertEquals(FSDK.FSDKE_OK, FSDK.DetectFace(image, position));
        assertEquals(FSDK.FSDKE_OK, FSDK.GetFaceTemplateInRegion(image, position, device));
        server.template = serverTemplate;
        // MatchFaces writes its score into this one-element output array.
        float[] similarity = new float[1];
        assertEquals(FSDK.FSDKE_OK, FSDK.MatchFaces(device, server, similarity));
        return similarity[0];
    }

    @Test
    public void clockInsInBulkAndAsExceptions() {
        // One card the server knows and one it does not, so a single bulk upload covers both
        // outcomes.
        ClockDataRequest known = new ClockDataRequest(), unknown = new ClockDataRequest();
        known.setCardNoC("C1002");
        known.setClockTimeD("12-17-2026 09:01:00");
        unknown.setCardNoC("X9999");
        unknown.setClockTimeD("12-17-2026 09:02:00");
        ClockRequest bulk = new ClockRequest();
        bulk.setCustomerID(NEW);
        bulk.setDeviceIDN("NW-TAB-01");
        bulk.setClockInData(Arrays.asList(known, unknown));
        RegisterResponse saved = (RegisterResponse) call(cb -> service.clockBulkData(app, bulk, true, cb));
        assertTrue(saved.isBlnResult());
        // The first upload saves the known card's clock-in and names the unknown card. Sending the
        // same data again counts it as already saved: 1 saved becomes 0 saved and 1 already saved.
        assertEquals("1 clock-ins saved, 0 already saved, unknown cards [X9999]", saved.getStatus());
        // A bulk upload made with a context leaves a non-empty synced-time preference under
        // sp_app. The repeat call passes null for the context.
        assertNotEquals("", SharedPreferences.getString(app, app.getString(R.string.sp_app), app.getString(R.string.sp_synced_time)));
        assertEquals("0 clock-ins saved, 1 already saved, unknown cards [X9999]",
                ((RegisterResponse) call(cb -> service.clockBulkData(null, bulk, false, cb))).getStatus());

        known.setCustomerID(NEW);
        known.setException(true);
        RegisterResponse exception = (RegisterResponse) call(cb -> service.clockExceptionData(known, cb));
        assertTrue(exception.isSuccess());
        // The response carries the very request object that was passed in. An object deserialized
        // from the server could not be the same instance, so Service attaches it on the client
        // side.
        assertSame(known, exception.dataRequest);
        unknown.setCustomerID(NEW);
        assertFalse(((RegisterResponse) call(cb -> service.clockExceptionData(unknown, cb))).isSuccess());
    }

    @Test
    public void datFilesAndDeletedTemplatesOfTheOldApi() {
        FileUploadRequest upload = new FileUploadRequest();
        upload.setCustomerID(OLD);
        upload.setFileName("HB-TAB-01.dat");
        upload.setFileAttachBase64(Base64.encodeToString("tracker memory".getBytes(), Base64.DEFAULT));
        // "tracker memory" is 14 bytes, so the server's plain-string reply reports 14 bytes.
        // Downloading the same file name returns those bytes, and a different name returns null
        // fileBytes.
        assertEquals("HB-TAB-01.dat uploaded (14 bytes)", call(cb -> service.fileUpload(upload, cb)));
        FileDownloadResponse file = (FileDownloadResponse) call(cb -> service.fileDownload(upload, cb));
        assertEquals("tracker memory", new String(Base64.decode(file.fileBytes, Base64.DEFAULT)));
        upload.setFileName("other.dat");
        assertNull(((FileDownloadResponse) call(cb -> service.fileDownload(upload, cb))).fileBytes);

        // An old-API registration has no card and no image list. The photo goes in
        // fileAttachBase64, with persistent ID "7" and the .dat file it belongs to.
        RegisterRequest old = registration(OLD, null, "HB002", null);
        old.setFaceImages(null);
        old.setFileAttachBase64(face(140, 220));
        old.setFacePersistentID("7");
        old.setDatFileName("HB-TAB-01.dat");
        assertTrue(((RegisterResponse) call(cb -> service.registerUser(old, false, cb))).isBlnResult());
        DeviceRequest device = new DeviceRequest();
        device.setCustomerID(102);
        device.setUniqueID("HB-TAB-01");
        DeviceResponse details = (DeviceResponse) call(cb -> service.getDevice(device, false, cb));
        // After the registration, the device details list that .dat file with an employee count of
        // "1".
        assertEquals("HB-TAB-01.dat", details.datModels.get(0).datFileName);
        assertEquals("1", details.datModels.get(0).datFileEmpCount);

        RegisterRequest delete = new RegisterRequest();
        delete.setCustomerID(OLD);
        delete.setUserEmpCode("HB002");
        // In old mode the delete is addressed by employee code. The device's deleted-templates
        // list then reports persistent ID 7 in that .dat, and reporting the sync status clears the
        // list.
        assertTrue(((RegisterResponse) call(cb -> service.deleteUser(delete, false, cb))).isBlnResult());
        RegisterRequest ask = new RegisterRequest();
        ask.setCustomerID(OLD);
        ask.setDeviceIDN("HB-TAB-01");
        // Unchecked cast; the call helper only returns Object.
        List<DeletedTemplateResponse> deleted = (List<DeletedTemplateResponse>) call(cb -> service.getDeleteTemplates(ask, cb));
        assertEquals("7", deleted.get(0).facePersistentID);
        assertEquals("HB-TAB-01.dat", deleted.get(0).datFileName);
        assertTrue(((RegisterResponse) call(cb -> service.syncDeleteTemplateStatus(deleted, cb))).isSuccess());
        assertTrue(((List<?>) call(cb -> service.getDeleteTemplates(ask, cb))).isEmpty());
    }
}
