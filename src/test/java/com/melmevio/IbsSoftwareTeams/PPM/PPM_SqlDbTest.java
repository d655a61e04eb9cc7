/*
 * Exercises PPM_SqlDb directly against the Robolectric application context, with no screen
 * involved. schedule() inserts rows through insertPPM, splitting a date in the form "05/12/2026"
 * into its three parts, and ids() reduces query results to schedule ids for comparison. The tests
 * check how lookups filter by month, year and status, how updatePPMData changes a stored status,
 * and how rows in PPM_CHECKLIST feed getChecked and getStatusId.
 */
package com.melmevio.IbsSoftwareTeams.PPM;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local status rules the PPM month list rests on. */
@RunWith(RobolectricTestRunner.class)
public class PPM_SqlDbTest {
    private final PPM_SqlDb db = new PPM_SqlDb(RuntimeEnvironment.getApplication());

    private void schedule(int scheduleId, int equipId, String status, String date) {
        // For "05/12/2026" the parts are "05", "12" and "2026". The middle part is the month the
        // queries filter on, so schedule 503 ("12/11/2026") falls in month 11 and is left out of
        // the month 12 results.
        String[] d = date.split("/");
        db.insertPPM(scheduleId, equipId, 0, "Equip" + equipId, "1", status, 3L, date, 1, "Ravi", 7, "Monthly PPM",
                d[0], d[1], d[2], "Block A", "Ground", "Atrium", "S-" + equipId);
    }

    private static List<Integer> ids(List<PPMitems> items) {
        List<Integer> ids = new ArrayList<>();
        for (PPMitems item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void schedulesAreFoundByMonthYearAndStatus() {
        schedule(501, 42, "Assigned", "05/12/2026");
        schedule(502, 43, "Check List Done", "12/12/2026");
        schedule(503, 44, "Assigned", "12/11/2026");
        // "All Status" matches rows of any status, while a concrete status keeps only rows with
        // that status.
        assertEquals(List.of(501, 502), ids(db.getEquipName("12", "All Status")));
        assertEquals(List.of(501), ids(db.getEquipName("12", "Assigned")));
        assertEquals(List.of(501, 502), ids(db.getEquipmentsList("12", "2026")));
        assertEquals(List.of(), ids(db.getEquipmentsList("12", "2025")));
        assertEquals(List.of(502), ids(db.getEquipmentStatus("12", "2026", "Check List Done")));
        assertEquals("Assigned", db.getStatus("12", 501));
        // When no row matches the month, getStatus is expected to give an empty string rather than
        // null.
        assertEquals("", db.getStatus("11", 501));
        assertEquals(501, db.getEquipId(42, "05/12/2026", 3L, "12"));
        // getEquipId needs the equipment, date, long value and month all to match. Changing 3L to
        // 4L finds nothing and gives 0.
        assertEquals(0, db.getEquipId(42, "05/12/2026", 4L, "12"));
        db.updatePPMData(501, 42, 0, "Equip42", "1", "Closed", 3L, "05/12/2026", 1, "Ravi", 7, "Monthly PPM",
                "05", "12", "2026", "Block A", "Ground", "Atrium", "S-42");
        assertEquals("Closed", db.getStatus("12", 501));
        // After the update to "Closed", schedule 501 is expected to give 6 and the untouched
        // "Check List Done" row 502 to give 0.
        assertEquals(6, db.getVstStatusId(42, 501));
        assertEquals(0, db.getVstStatusId(43, 502));
    }

    @Test
    public void checklistRowsGiveDoneAndStatus() {
        assertEquals("false", db.getChecked(42, 501));
        assertEquals(0, db.getStatusId(42, 501));
        // Two rows are written for the same schedule and equipment, first "false" and then "true".
        // With both present, getChecked is expected to give "true" and getStatusId to give 11.
        for (String done : new String[]{"false", "true"}) {
            ContentValues cv = new ContentValues();
            cv.put("SCHEDULE_ID", 501);
            cv.put("EQUIP_ID", 42);
            cv.put("DONE", done);
            cv.put("STATUS_ID", 11);
            db.getWritableDatabase().insert("PPM_CHECKLIST", null, cv);
        }
        assertEquals("true", db.getChecked(42, 501));
        assertEquals(11, db.getStatusId(42, 501));
        // A different equipment or schedule id gives the defaults "false" and 0, the same values
        // seen before any rows were inserted.
        assertEquals("false", db.getChecked(43, 501));
        assertEquals(0, db.getStatusId(42, 502));
    }
}
