/*
 * Local SQLite helper for the PPM screens. Reads go through two private helpers: items builds
 * PPMitems from PPM_EQUIPMENT rows under a given condition, and number returns the first column of
 * the first row of any query. Schedule rows are written through one values builder, so insertPPM
 * and updatePPMData fill the same columns. The checklist table is written by the screens and is
 * only counted or summarised here.
 */
package com.melmevio.IbsSoftwareTeams.PPM;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local PPM store: PPM_EQUIPMENT keeps the month's schedules for offline display,
 * PPM_CHECKLIST the checklist rows waiting for sync, SIGNATURE_PPM the visit signatures.
 * The constructor does not touch the Context, so it may be null until the database is opened.
 */
public class PPM_SqlDb extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ppm.db";
    /**
     * Raising this runs onUpgrade, which drops all three tables, including checklist rows and
     * signatures not yet synced.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Pid is the local key; schedules are matched by SCHEDULE_ID and EQUIP_ID instead, which are
     * not unique here.
     */
    private static final String CREATE_EQUIPMENT = "CREATE TABLE IF NOT EXISTS PPM_EQUIPMENT ("
            + "Pid INTEGER PRIMARY KEY AUTOINCREMENT, SCHEDULE_ID INTEGER, EQUIP_ID INTEGER, COMP_ID INTEGER, "
            + "EQUIP_NAME TEXT, SITE_ID TEXT, STATUS TEXT, CBY TEXT, SCH_DATE TEXT, STAFF_ID INTEGER, "
            + "ASSIGNEE TEXT, SCH_ID INTEGER, SCH_NAME TEXT, DAY TEXT, MONTH TEXT, YEAR TEXT, "
            + "BLOCK TEXT, FLOOR TEXT, ZONE TEXT, SERIES TEXT)";
    private static final String CREATE_CHECKLIST = "CREATE TABLE IF NOT EXISTS PPM_CHECKLIST ("
            + "Chk_Id INTEGER PRIMARY KEY AUTOINCREMENT, SCHEDULE_ID INTEGER, EQUIP_ID INTEGER, CL_ID INTEGER, "
            + "CHECKLIST TEXT, DONE TEXT, CHK_REMARK TEXT, STATUS_ID INTEGER, CBY TEXT, CDATE TEXT, "
            + "CTIME TEXT, STAFF_ID INTEGER)";
    private static final String CREATE_SIGNATURE = "CREATE TABLE IF NOT EXISTS SIGNATURE_PPM ("
            + "S_Id INTEGER PRIMARY KEY AUTOINCREMENT, CBy TEXT, SiteId TEXT, CDate TEXT, Sign TEXT, STAFF_ID INTEGER)";

    public PPM_SqlDb(Context context) {
        // The constructor only records the name and version; the file is created or upgraded on
        // the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EQUIPMENT);
        db.execSQL(CREATE_CHECKLIST);
        db.execSQL(CREATE_SIGNATURE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS PPM_EQUIPMENT");
        db.execSQL("DROP TABLE IF EXISTS PPM_CHECKLIST");
        db.execSQL("DROP TABLE IF EXISTS SIGNATURE_PPM");
        onCreate(db);
    }

    /**
     * The condition is pasted into the SQL while the values go in as ? arguments in order; rows
     * come back in table order, and the remark argument is null.
     */
    private List<PPMitems> items(String where, String... args) {
        List<PPMitems> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM PPM_EQUIPMENT WHERE " + where, args);
        while (c.moveToNext()) {
            list.add(new PPMitems(c.getInt(c.getColumnIndex("SCHEDULE_ID")), c.getInt(c.getColumnIndex("EQUIP_ID")),
                    c.getInt(c.getColumnIndex("COMP_ID")), c.getString(c.getColumnIndex("EQUIP_NAME")),
                    c.getString(c.getColumnIndex("STATUS")), c.getString(c.getColumnIndex("SCH_DATE")),
                    c.getInt(c.getColumnIndex("STAFF_ID")), c.getString(c.getColumnIndex("ASSIGNEE")),
                    c.getInt(c.getColumnIndex("SCH_ID")), c.getString(c.getColumnIndex("SCH_NAME")),
                    c.getString(c.getColumnIndex("BLOCK")), c.getString(c.getColumnIndex("FLOOR")),
                    c.getString(c.getColumnIndex("ZONE")), c.getString(c.getColumnIndex("SERIES")), null));
        }
        c.close();
        return list;
    }

    private int number(String sql, String... args) {
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        // An empty result gives 0. So does a single NULL value, as SQLite's MAX over no rows
        // returns, since getInt reads NULL as 0.
        int value = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return value;
    }

    /**
     * The month's schedules in the given status; "All Status" gives all of them.
     */
    public List<PPMitems> getEquipName(String month, String status) {
        // Filters by month only, so the same month of any year matches.
        if (status.equals("All Status")) {
            return items("MONTH=?", month);
        }
        return items("MONTH=? AND STATUS=?", month, status);
    }

    public List<PPMitems> getEquipmentsList(String month, String year) {
        return items("MONTH=? AND YEAR=?", month, year);
    }

    public List<PPMitems> getEquipmentStatus(String month, String year, String status) {
        return items("MONTH=? AND YEAR=? AND STATUS=?", month, year, status);
    }

    /**
     * The stored status of the month's schedule, or "" when it is not stored.
     */
    public String getStatus(String month, int schId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT STATUS FROM PPM_EQUIPMENT WHERE MONTH=? AND SCHEDULE_ID=?",
                new String[]{month, String.valueOf(schId)});
        // Only the first matching row is read; a NULL STATUS also gives "".
        String status = c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        c.close();
        return status;
    }

    /**
     * "true" when the schedule's checklist of this equipment has been done, else "false".
     */
    public String getChecked(int equipId, int schId) {
        // Example: two DONE='true' rows for equipment 7 and schedule 3 give a count of 2, so
        // "true"; none gives "false".
        return String.valueOf(number("SELECT COUNT(*) FROM PPM_CHECKLIST WHERE EQUIP_ID=? AND SCHEDULE_ID=? AND DONE='true'",
                String.valueOf(equipId), String.valueOf(schId)) > 0);
    }

    /**
     * The checklist status of the schedule (11 once its checklist is saved), or 0.
     */
    public int getStatusId(int equipId, int schId) {
        // Highest STATUS_ID among the rows; with no rows MAX yields NULL, which number reads as 0.
        return number("SELECT MAX(STATUS_ID) FROM PPM_CHECKLIST WHERE EQUIP_ID=? AND SCHEDULE_ID=?",
                String.valueOf(equipId), String.valueOf(schId));
    }

    /**
     * The visit status of the schedule: 6 when its stored row is closed, else 0.
     */
    public int getVstStatusId(int equipId, int schId) {
        // STATUS must equal "Closed" exactly, case included, to give 6.
        return number("SELECT COUNT(*) FROM PPM_EQUIPMENT WHERE EQUIP_ID=? AND SCHEDULE_ID=? AND STATUS='Closed'",
                String.valueOf(equipId), String.valueOf(schId)) > 0 ? 6 : 0;
    }

    /**
     * The stored schedule id of this equipment, date, user and month, or 0 when there is none.
     */
    public int getEquipId(int equipId, String schDate, Long userId, String month) {
        // userId is compared as its decimal text because values stores CBY that way; a null userId
        // becomes "null" on both sides. Only the first row's SCHEDULE_ID is returned.
        return number("SELECT SCHEDULE_ID FROM PPM_EQUIPMENT WHERE EQUIP_ID=? AND SCH_DATE=? AND CBY=? AND MONTH=?",
                String.valueOf(equipId), schDate, String.valueOf(userId), month);
    }

    /**
     * Shared by insertPPM and updatePPMData so both write every column, including the keys, from
     * the same arguments.
     */
    private ContentValues values(int scheduleId, int equipId, int compId, String equipName, String siteId, String status,
                                 Long userId, String schDate, int staffId, String assignee, int schId, String schName,
                                 String day, String month, String year, String block, String floor, String zone, String series) {
        ContentValues cv = new ContentValues();
        cv.put("SCHEDULE_ID", scheduleId);
        cv.put("EQUIP_ID", equipId);
        cv.put("COMP_ID", compId);
        cv.put("EQUIP_NAME", equipName);
        cv.put("SITE_ID", siteId);
        cv.put("STATUS", status);
        cv.put("CBY", String.valueOf(userId));
        cv.put("SCH_DATE", schDate);
        cv.put("STAFF_ID", staffId);
        cv.put("ASSIGNEE", assignee);
        cv.put("SCH_ID", schId);
        cv.put("SCH_NAME", schName);
        cv.put("DAY", day);
        cv.put("MONTH", month);
        cv.put("YEAR", year);
        cv.put("BLOCK", block);
        cv.put("FLOOR", floor);
        cv.put("ZONE", zone);
        cv.put("SERIES", series);
        return cv;
    }

    public Boolean insertPPM(int scheduleId, int equipId, int compId, String equipName, String siteId, String status,
                             Long userId, String schDate, int staffId, String assignee, int schId, String schName,
                             String day, String month, String year, String block, String floor, String zone, String series) {
        // insert returns -1 on failure, giving false; duplicates are accepted as new rows since no
        // column but Pid is unique.
        return getWritableDatabase().insert("PPM_EQUIPMENT", null, values(scheduleId, equipId, compId, equipName, siteId,
                status, userId, schDate, staffId, assignee, schId, schName, day, month, year, block, floor, zone, series)) != -1;
    }

    public Boolean updatePPMData(int scheduleId, int equipId, int compId, String equipName, String siteId, String status,
                                 Long userId, String schDate, int staffId, String assignee, int schId, String schName,
                                 String day, String month, String year, String block, String floor, String zone, String series) {
        // Rewrites every column of all rows with this schedule and equipment id; gives false when
        // no row matches, and nothing is written then.
        return getWritableDatabase().update("PPM_EQUIPMENT", values(scheduleId, equipId, compId, equipName, siteId,
                status, userId, schDate, staffId, assignee, schId, schName, day, month, year, block, floor, zone, series),
                "SCHEDULE_ID=? AND EQUIP_ID=?", new String[]{String.valueOf(scheduleId), String.valueOf(equipId)}) > 0;
    }
}
