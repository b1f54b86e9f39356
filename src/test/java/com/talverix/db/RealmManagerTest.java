/*
 * Tests the app's Realm through RealmManager: rows surviving a close and reopen, clear() emptying
 * only some classes, and stored files from older schema versions being migrated. writeStoredFile
 * puts a JSON description of a version, its class schemas and rows at the database file path
 * before a manager opens it. The punch and template helpers are shared with DaoRulesTest.
 */
package com.talverix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talverix.BuildConfig;
import com.talverix.db.dao.ClockInDao;
import com.talverix.db.model.FaceRegisterModel;
import com.talverix.db.model.FaceTemplate;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.model.Register.RegisterModel;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.device.DatModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;

/** The app's Realm (BuilderApp's configuration) through RealmManager, its DAOs and DataMigration. */
@RunWith(RobolectricTestRunner.class)
public class RealmManagerTest {

    /**
     * createdDate is always the current time; tests that need an older one set it afterwards.
     */
    static ClockData punch(String code, String name, String card, String clockTime, String created, boolean exception) {
        ClockData c = new ClockData();
        c.setEmployeeCode(code);
        c.setName(name);
        c.setCardNoC(card);
        c.setClockTimeD(clockTime);
        c.setCreatedDateString(created);
        c.setCreatedDate(new Date());
        c.setException(exception);
        return c;
    }

    /**
     * Every template gets the same two-byte template data.
     */
    static FaceTemplate template(String card, String code, String name) {
        FaceTemplate t = new FaceTemplate();
        t.setCardNo(card);
        t.setEmployeeCode(code);
        t.setName(name);
        t.setTemplate(new byte[]{1, 2});
        return t;
    }

    @Test
    public void clockInsAndTemplatesAreSyncedAndSurviveARestart() {
        RealmManager manager = new RealmManager();
        ClockInDao clockIn = manager.createClockInDao();
        clockIn.save(punch("E1", "Ann", "C1", "12-17-2026 09:00", "12-17-2026 09:00:00", false));
        manager.createFaceTemplateDao().save(template("C1", "E1", "Ann"));

        // Marks the listed punches synced with the given date and sync start time string, after
        // which the unsynced query returns null.
        clockIn.updateSyncStatus(clockIn.getALlUnSyncedClockData(), new Date(), "12-17-2026 09:05:00");
        assertNull(clockIn.getALlUnSyncedClockData());
        manager.close();

        // A new manager after close reopens the same file, so the synced flag, the sync start time
        // and the template (found by "c1", case ignored) must all have been written to it.
        RealmManager restarted = new RealmManager();
        ClockData kept = restarted.createClockInDao().getAllClockData().first();
        assertTrue(kept.isSynced());
        assertEquals("12-17-2026 09:05:00", kept.getSyncStartTime());
        assertEquals("Ann", restarted.createFaceTemplateDao().getAllTemplateDataByCardNo("c1").getName());
        restarted.close();
    }

    @Test
    public void clearEmptiesTheListedClassesAndKeepsClockIns() {
        RealmManager manager = new RealmManager();
        manager.createClockInDao().save(punch("E1", "Ann", "C1", "t", "d", false));
        manager.createFaceTemplateDao().save(template("C1", "E1", "Ann"));
        FaceRegisterModel face = new FaceRegisterModel();
        face.setEmployeeCode("E1");
        manager.createFaceRegisterDao().save(face);
        DatModel dat = new DatModel();
        dat.setDatFileName("a.dat");
        manager.createDatDao().save(Collections.singletonList(dat));

        // clear() empties the face template, face register and dat classes, but the clock-in row
        // is still there afterwards.
        manager.clear();

        assertEquals(0, manager.createFaceTemplateDao().count());
        assertEquals(0, manager.createFaceRegisterDao().count());
        assertEquals(0, manager.createDatDao().count());
        assertEquals(1, manager.createClockInDao().count());
    }

    /**
     * Swapping single quotes for double quotes lets the JSON literals be written without escapes.
     * The file is written under BuildConfig.DATA_BASE_NAME in the app's files directory.
     */
    private static void writeStoredFile(String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), BuildConfig.DATA_BASE_NAME);
        Files.write(file.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
    }

    /**
     * The RegisterModel schema used by both old files.
     */
    private static final String REGISTER_MODEL =
            "'RegisterModel':{'userName':'string?','userID':'int','employeeCode':'string?','isSupervisor':'bool','date':'date?'}";

    @Test
    public void aSchema12FileOpensAt14WithItsRowsAndTheNewClass() throws Exception {
        writeStoredFile("{'version':12,'schema':{'FaceTemplate':{'employeeCode':'string?','name':'string?',"
                + "'cardNo':'@string?','template':'binary?','isfailed':'bool','secondTemplate':'binary?',"
                + "'thirdTemplate':'binary?','firstSimilarity':'float','secondSimilarity':'float',"
                + "'thirdSimilarity':'float','average':'float'}," + REGISTER_MODEL + "},"
                + "'data':{'FaceTemplate':[{'cardNo':'C1','employeeCode':'E1','name':'Ann','template':'AQI=','isfailed':true}],"
                + "'RegisterModel':[{'employeeCode':'E1','userName':'Ann','userID':7,'isSupervisor':true}]}}");

        // The migrated file still holds the FaceTemplate row with its two template bytes and its
        // failed flag. Saving a RegisterModel with the same employeeCode replaces the old row: the
        // count stays 1 and isSupervisor turns false. FaceTemplateEmployee, absent from the
        // version 12 schema, takes a row that survives a restart.
        RealmManager manager = new RealmManager();
        FaceTemplate stored = manager.createFaceTemplateDao().getAllTemplateDataByCardNo("C1");
        assertEquals(2, stored.getTemplate().length);
        assertTrue(stored.getIsfailed());
        RegisterModel again = new RegisterModel();
        again.setEmployeeCode("E1");
        manager.createRegisterDao().save(again);
        assertEquals(1, manager.createRegisterDao().count());
        assertFalse(manager.createRegisterDao().getRegisterData("E1").isSupervisor());
        FaceTemplateEmployee match = new FaceTemplateEmployee();
        match.setDateTime("2026-12-17T09:00");
        match.setUserName("Ann");
        manager.createFaceEmployeeDao().save(match);
        manager.close();

        RealmManager restarted = new RealmManager();
        assertEquals(1, restarted.createFaceEmployeeDao().getAllClickInData().size());
        restarted.close();
    }

    @Test
    public void aSchema1FileGoesThroughEveryStepToTheModels() throws Exception {
        writeStoredFile("{'version':1,'schema':{'ClockData':{'name':'string?','employeeCode':'string?','cardNoC':'string?',"
                + "'pin':'string?','clockTimeD':'string?','jobCode':'string?','imageBase64':'string?',"
                + "'createdDateString':'string?','createdDate':'date?','syncedDate':'date?','isSynced':'bool',"
                + "'isException':'bool'},'JobResult':{'jobCodeC':'@string?','jobNameC':'string?','latn':'string?',"
                + "'lngn':'string?'}," + REGISTER_MODEL + "},"
                + "'data':{'ClockData':[{'employeeCode':'E1','isSynced':false,'isException':false,'createdDateString':'x'}],"
                + "'JobResult':[{'jobCodeC':'J1','jobNameC':'Gate'}]}}");

        // The version 1 ClockData row is still unsynced. The migrated JobResult has a null
        // attendance work flow, a field the old schema lacked. History rows can be saved and
        // counted, and every class missing from the old file starts empty.
        RealmManager manager = new RealmManager();
        assertEquals(1, manager.createClockInDao().getALlUnSyncedClockData().size());
        assertNull(manager.createJobDao().getJobResult("J1").get(0).getAttendanceWorkFlow());
        GetRegisterDetailResponse history = new GetRegisterDetailResponse();
        history.setUserEmpCode("E1");
        manager.createHistoryModelDao().save(Collections.singletonList(history));
        assertEquals(1, manager.createHistoryModelDao().count());
        assertEquals(0, manager.createDatDao().count() + manager.createFaceTemplateDao().count()
                + manager.createFaceRegisterDao().count() + manager.createRegisterDao().count()
                + manager.createFaceEmployeeDao().getAllClickInData().size());
        // Returns nothing even for "x", the createdDateString of the one stored unsynced row.
        assertEquals(0, manager.createClockInDao().getSelectedSyncItems("x").size());
        manager.close();
    }
}
