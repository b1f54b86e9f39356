/*
 * Checks the rules of the clock, face-template, job, match and history DAOs against a fresh Realm
 * under Robolectric. Records are built with the punch and template helpers of RealmManagerTest.
 * Each test works through its own RealmManager, which the @After method closes.
 */
package com.talverix.db;

import static com.talverix.db.RealmManagerTest.punch;
import static com.talverix.db.RealmManagerTest.template;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talverix.db.dao.ClockInDao;
import com.talverix.db.dao.FaceTemplateDao;
import com.talverix.db.dao.HistoryModelDao;
import com.talverix.db.dao.JobDao;
import com.talverix.db.model.FaceTemplate;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.syncTemplate.CardSyncRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** The DAO rules the jobs rest on: keys, the queries, counts, deletes and the old-record purge. */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own manager.
     */
    private final RealmManager manager = new RealmManager();

    @After
    public void close() {
        manager.close();
    }

    /**
     * Keeps the list's order, so assertions on the result also check the order the DAO returns.
     */
    private static List<String> cards(List<FaceTemplate> templates) {
        return templates.stream().map(FaceTemplate::getCardNo).collect(Collectors.toList());
    }

    @Test
    public void unsyncedPunchesNewestFirstLimitedAndExceptionsApart() {
        ClockInDao dao = manager.createClockInDao();
        // Saves 301 ordinary unsynced punches whose createdDateString runs from "12-17-2026 000"
        // to "12-17-2026 300", since %03d pads to three digits. It then adds one exception punch
        // marked "500".
        for (int i = 0; i < 301; i++) {
            dao.save(punch("E1", "Ann", "C1", "t" + i, String.format("12-17-2026 %03d", i), false));
        }
        dao.save(punch("E1", "Ann", "C1", "09:00", "12-17-2026 500", true));

        // The limited query caps the list at 300 and sorts it newest first: index 0 is "300" and
        // index 299 is "001". So "000" is cut off, and the exception punch is left out even though
        // it is newer.
        List<ClockData> limited = dao.getALlUnSyncedClockDataWithLimit();
        assertEquals(300, limited.size());
        assertEquals("12-17-2026 300", limited.get(0).getCreatedDateString());
        assertEquals("12-17-2026 001", limited.get(299).getCreatedDateString());

        // The request finds the exception by card, clock time and created date. Afterwards no
        // unsynced exception remains (null). All 301 ordinary punches stay unsynced and the total
        // stays 302, so marking deletes nothing.
        ClockDataRequest sent = new ClockDataRequest();
        sent.setCardNoC("C1");
        sent.setClockTimeD("09:00");
        sent.setCreatedDate("12-17-2026 500");
        dao.updateExceptionSyncStatus(sent, new Date());
        assertNull(dao.getALlUnSyncedExceptions());
        assertEquals(301, dao.getALlUnSyncedClockData().size());
        assertEquals(302, dao.count());
    }

    @Test
    public void searchMatchesCodeOrNameIgnoringCaseOnlyOnTheDate() {
        ClockInDao dao = manager.createClockInDao();
        dao.save(punch("E1", "Ann", "C1", "12-17-2026 09:00", "a", false));
        dao.save(punch("X9", "JOANNA", "C2", "12-17-2026 10:00", "b", false));
        dao.save(punch("AN5", "Zed", "C3", "12-16-2026 09:00", "c", false));
        dao.save(punch("E2", "Bob", "C4", "12-17-2026 11:00", "d", false));

        // "an" matches C1 by name and C2's JOANNA regardless of case. AN5 would match by code but
        // is on 12-16, so the date filter drops it. The results come back in save order. The date
        // query alone gives 3 records: C1, C2 and C4.
        List<String> found = dao.getParticularSearchItems("an", "12-17").stream()
                .map(ClockData::getCardNoC).collect(Collectors.toList());
        assertEquals(Arrays.asList("C1", "C2"), found);
        assertEquals(3, dao.getSelectedDateItems("12-17-2026").size());
    }

    @Test
    public void purgeDeletesOnlySyncedPunchesOlderThan20Days() {
        ClockInDao dao = manager.createClockInDao();
        // Both old punches are 21 days back, past the purge cutoff. Only the synced one should go;
        // the unsynced old one and the recent synced one stay.
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DATE, -21);
        for (boolean synced : new boolean[]{true, false}) {
            ClockData p = punch("E1", "Ann", synced ? "OLD-SYNCED" : "OLD-UNSYNCED", "t", "d", false);
            p.setCreatedDate(old.getTime());
            p.setSynced(synced);
            dao.save(p);
        }
        ClockData recent = punch("E1", "Ann", "RECENT", "t", "d", false);
        recent.setSynced(true);
        dao.save(recent);

        dao.deleteLast60DaySyncedClockData();

        // The purge closes the DAO's realm, so the remaining rows are read through a new DAO. They
        // are sorted because the test does not assert their order.
        assertTrue(dao.realm.isClosed());
        List<String> left = new ArrayList<>();
        manager.createClockInDao().getAllClockData().forEach(c -> left.add(c.getCardNoC()));
        Collections.sort(left);
        assertEquals(Arrays.asList("OLD-UNSYNCED", "RECENT"), left);
    }

    @Test
    public void templatesAreKeptByCardAndFilledSlotBySlot() {
        FaceTemplateDao dao = manager.createFaceTemplateDao();
        // Templates are keyed by card: the second C1 save replaces the first, giving the name "Ann
        // Lee" and a count of 2.
        dao.save(template("C1", "E1", "Ann"));
        dao.save(template("C1", "E1", "Ann Lee"));
        dao.save(template("C2", "e1", "Ann"));
        assertEquals(2, dao.count());
        assertEquals("Ann Lee", dao.getAllTemplateDataByCardNo("C1").getName());

        // After three updates, the second slot still holds the first bytes given and the third
        // slot holds the last. A filled second slot is therefore not overwritten, and the lookup
        // by "c1" shows card matching ignores case.
        FaceTemplate first = dao.getAllTemplateDataByCardNo("C1");
        dao.updateFaceTemplate(first, new byte[]{2});
        dao.updateFaceTemplate(first, new byte[]{3});
        dao.updateFaceTemplate(first, new byte[]{4});
        FaceTemplate stored = dao.getAllTemplateDataByCardNo("c1");
        assertArrayEquals(new byte[]{2}, stored.getSecondTemplate());
        assertArrayEquals(new byte[]{4}, stored.getThirdTemplate());

        assertEquals("C2", dao.getTemplateDataByEmployeeCodeAndCardNumber("E1", "c1").getCardNo());
        // The name-or-code search "ann" finds both templates, in card order C1, C2.
        assertEquals(Arrays.asList("C1", "C2"), cards(dao.getAllTemplateDataByNameorEmpCode("ann")));
        // Deleting by "E1" removes C1 but keeps C2, whose code is "e1", so deletion matches the
        // code's case exactly.
        dao.deleteFaceTemplate("E1");
        assertEquals(Collections.singletonList("C2"), cards(dao.getAllTemplateData()));
    }

    @Test
    public void unsyncedTemplatesLeaveOutTheServerCardsAndFailedOnes() {
        FaceTemplateDao dao = manager.createFaceTemplateDao();
        dao.save(template("C1", "E1", "Ann"));
        FaceTemplate failed = template("C2", "E2", "Bob");
        failed.setIsfailed(true);
        dao.save(failed);
        dao.save(template("C3", "E3", "Cy"));
        CardSyncRequest onServer = new CardSyncRequest();
        onServer.cardNoC = "C1";

        // Leaves out C1, which the server already holds, and C2, which is marked failed, leaving
        // C3. After C4 is saved and also listed as on the server, the result is still only C3.
        assertEquals(Collections.singletonList("C3"), cards(dao.getAllUnSyncedTemplateData(Collections.singletonList(onServer))));
        dao.save(template("C4", "E4", "Dee"));
        CardSyncRequest alsoOnServer = new CardSyncRequest();
        alsoOnServer.cardNoC = "C4";
        assertEquals(Collections.singletonList("C3"), cards(dao.getAllUnSyncedTemplateData(Arrays.asList(onServer, alsoOnServer))));
        assertEquals("C2", dao.getAllUnSyncedTemplateData(Collections.emptyList()).get(0).getCardNo());
    }

    @Test
    public void jobsMatchesAndHistoryAreSavedByKey() {
        JobDao jobs = manager.createJobDao();
        JobResult gate = new JobResult();
        gate.setJobCodeC("J1");
        gate.setJobNameC("Gate");
        JobResult renamed = new JobResult();
        renamed.setJobCodeC("J1");
        renamed.setJobNameC("Main gate");
        // Jobs are keyed by job code, so "Main gate" replaces "Gate" and the count is 1. The name
        // search "GATE" ignores case.
        jobs.save(Arrays.asList(gate, renamed));
        assertEquals(1, jobs.count());
        assertEquals("Main gate", jobs.getJobDataByName("GATE").get(0).getJobNameC());

        // Two of the three matches share a time and only 2 rows remain, so a match with the same
        // date-time replaces the earlier one.
        for (String time : new String[]{"2026-12-17T09:00", "2026-12-17T09:01", "2026-12-17T09:01"}) {
            FaceTemplateEmployee match = new FaceTemplateEmployee();
            match.setDateTime(time);
            match.setUserName("Ann");
            manager.createFaceEmployeeDao().save(match);
        }
        assertEquals(2, manager.createFaceEmployeeDao().getAllClickInData().size());

        HistoryModelDao history = manager.createHistoryModelDao();
        // After the second save the count is 2 and E1 is gone. Each save replaces the earlier
        // history, and the repeated E4 collapses to one row. The first "ANN" match is E4, whose
        // createdOn is the later of the two matches.
        history.save(Arrays.asList(registration("E1", "Ann", "2026-12-16"), registration("E2", "Bob", "2026-12-17")));
        history.save(Arrays.asList(registration("E3", "Annie", "2026-12-15"), registration("E4", "Joann", "2026-12-18"),
                registration("E4", "Joann", "2026-12-18")));
        assertEquals(2, history.count());
        assertEquals("E4", history.getAllHistoryDataByName("ANN").get(0).getUserEmpCode());
        assertNull(history.getHistoryDataByEmployeeCode("E1"));
    }

    private static GetRegisterDetailResponse registration(String code, String name, String createdOn) {
        GetRegisterDetailResponse r = new GetRegisterDetailResponse();
        r.setUserEmpCode(code);
        r.setUserEmpName(name);
        r.setCreatedOn(createdOn);
        return r;
    }
}
