/*
 * Keeps the signed-in user's login details, per-site sync records and complaint attachments in a
 * local SQLite file through SQLiteOpenHelper. Writers insert, update or delete rows. Each login
 * getter scans the whole login table, copies the last row's value into a matching public field and
 * returns that field, so the fields act as a cache and keep their old value when the table is
 * empty. onCreate builds all three tables, and any version change drops and rebuilds them. Some
 * methods close the connection after writing, and the next getWritableDatabase or
 * getReadableDatabase call reopens it.
 */
package com.melmevio.IbsSoftwareTeams;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melmevio.IbsSoftwareTeams.COMPLAINTS.Complaint_Image;

import java.util.ArrayList;
import java.util.List;

public class Sqlite_DB extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on the next open, which erases all stored logins,
     * sync rows and attachments.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "login_detail.db";
    public static final String TABLE_LOGIN = "login";
    public static final String KEYID = "KEY_LOG";
    public static final String SYNC_TABLE = "SyncData";
    public static final String COMPLAINT_ATTACHMENT = "COMPLAINT_ATTACHMENT";
    public static final String KEY_CAID = "CAId";

    public Integer SiteId;
    /**
     * Each of these fields is overwritten by its getter and then returned, so a getter on an empty
     * table returns whatever it read before, or this default.
     */
    public String Username = "";
    public String Password = "";
    public String TxtUser = "";
    public String EmailId = "";
    public String SiteIde = "";
    public String Pwd = "";
    public String MobileNo = "";
    public String Usercode = "";
    public String DeptId = "";
    public Integer Usertype = 0;
    public Integer LoginStatus = 0;
    /**
     * Starts as null, so get_UserId returns null until a login row has been read.
     */
    public Long UserId = null;
    /**
     * result holds the row id from the last attachment insert. rslt holds the last login or sync
     * insert id, or the row count from an update or delete.
     */
    long result, rslt;


    /**
     * Blockid holds the site id given to insert_details. Usertype and LoginStatus are TEXT columns
     * holding integers, and getInt still reads them back as numbers. A declared type of Long gives
     * UserId NUMERIC affinity in SQLite.
     */
    private static final String CREATE_TABLE_CS = "CREATE TABLE IF NOT EXISTS " + TABLE_LOGIN + " ( " + KEYID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "Usercode TEXT, "
            + "Password TEXT, "
            + "TxtUser TEXT ,"
            + "Username TEXT, "
            + "MobileNo TEXT,"
            + "UserId Long,"
            + "EmailId Text, "
            + "Blockid TEXT ,"
            + "Usertype TEXT ,"
            + "LoginStatus TEXT, "
            + "DeptId TEXT);";

    /**
     * Holds one row per recorded sync. getSync finds rows by matching the site and date text.
     */
    private static final String CREATE_SYNC = "CREATE TABLE IF NOT EXISTS "
            + SYNC_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "SiteId TEXT, "
            + "Shift TEXT, "
            + "SyncDate TEXT)";

    /**
     * TYPE splits attachments into groups. get_CompImage reads only type 1, while getCA_imageList
     * and get_CompAttachId take the type as an argument.
     */
    private static final String CREATE_COMPLAINT_ATTACHMENT = "CREATE TABLE IF NOT EXISTS " +
            COMPLAINT_ATTACHMENT + " (" +
            KEY_CAID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "CBY TEXT, " +
            "CDATE TEXT, " +
            "ATTACHMENT TEXT, " +
            "IMG_SIZEA INTEGER, " +
            "IMGE_NAME TEXT, " +
            "TYPE INTEGER)";

    public String SAMPLE_PKG_NAME = "com.melmevio.teams";
    private SQLiteDatabase database;
    public SQLiteDatabase mydb;
    private final Context myContext;


    /**
     * The helper opens the database by DATABASE_NAME. The path built below is only logged.
     */
    public Sqlite_DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        String DB_NAME = "/data/" + SAMPLE_PKG_NAME + "/databases/" + DATABASE_NAME;
        Log.e("DB_Path", " " + DB_NAME);

    }


    //Deleting the login records of the given user
    public void deleteAll(long uid) {
        // The id is bound as text, and SQLite converts it to compare with the numeric UserId
        // column.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LOGIN, "UserId = ?",new String[] { String.valueOf(uid) });
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the file is first created, and again from onUpgrade after the tables are
        // dropped.
        db.execSQL(CREATE_TABLE_CS);
        Log.d("Login created...", CREATE_TABLE_CS);
        db.execSQL(CREATE_SYNC);
        db.execSQL(CREATE_COMPLAINT_ATTACHMENT);
        Log.d("Sync created...", CREATE_SYNC);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(Sqlite_DB.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The tables are dropped rather than migrated, so every upgrade starts with empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + SYNC_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + COMPLAINT_ATTACHMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        onCreate(db);

    }


    public boolean delete(long id) {
        // Matches on the autoincrement key KEY_LOG, not on UserId, and returns true only when at
        // least one row was removed.
        return this.getWritableDatabase().delete(TABLE_LOGIN, "KEY_LOG='" + id + "' ;", null) > 0;
    }

    //Deleting all records in login table
    public void deleteLogin() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every login row and leaves the connection open.
        db.execSQL("DELETE FROM " + TABLE_LOGIN);
    }

    public boolean deleteLogin(long uid) {
        SQLiteDatabase db1 = this.getWritableDatabase();
        // Matches by UserId, unlike delete(long), which matches by KEY_LOG.
        rslt = db1.delete(TABLE_LOGIN, "UserId=" + uid, null);
        return rslt != -1;
    }


    public boolean insert_details(String Usercode, String Password, String TXTUser, String Username, String mobileno, Long uid, String Emailid, String siteId, int UserType, int loginStatus, String Deptid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Usercode", Usercode);
        cv.put("Password", Password);
        cv.put("Username", Username);
        cv.put("TxtUser", TXTUser);
        cv.put("MobileNo", mobileno);
        cv.put("UserId", uid);
        cv.put("EmailId", Emailid);
        cv.put("Blockid", siteId);
        cv.put("Usertype", UserType);
        cv.put("LoginStatus", loginStatus);
        cv.put("DeptId", Deptid);
        // insert returns the new row id, or -1 on failure. The table has no unique key on UserId,
        // so a second insert for the same user adds another row, and the getters return whichever
        // row the cursor yields last.
        rslt = db.insert(TABLE_LOGIN, null, cv);
        // Closes the connection. The next getWritableDatabase call reopens it.
        db.close();
        return rslt != -1;
    }

    /**
     * Leaves LoginStatus and DeptId as stored, and rewrites every row whose UserId matches uid.
     */
    public boolean update_details(String Usercode, String Password, String TXTUser, String Username, String mobileno, Long uid, String Emailid, String siteId, int UserType) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Usercode", Usercode);
        cv.put("Password", Password);
        cv.put("TxtUser", TXTUser);
        cv.put("Username", Username);
        cv.put("MobileNo", mobileno);
        cv.put("UserId", uid);
        cv.put("EmailId", Emailid);
        cv.put("Blockid", siteId);
        cv.put("Usertype", UserType);
        rslt = db.update(TABLE_LOGIN, cv, "UserId = ?", new String[] { String.valueOf(uid) });
        db.close();
        return rslt != -1;
    }

    public String get_username() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  Username FROM " + TABLE_LOGIN;
        Cursor c = db.rawQuery(selectQuery, null);
        // Each pass overwrites the field, so the last row wins. With no rows the field keeps its
        // previous value.
        if (c.moveToFirst()) {
            do {
                Username = c.getString(c.getColumnIndex("Username"));
            } while (c.moveToNext());
        }
        c.close();
        return Username;
    }

    public String get_DeptID() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  DeptId FROM " + TABLE_LOGIN;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                DeptId = c.getString(c.getColumnIndex("DeptId"));
            } while (c.moveToNext());
        }
        c.close();
        return DeptId;
    }

    public String get_password() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  Password FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                Password = c1.getString(c1.getColumnIndex("Password"));
            } while (c1.moveToNext());
        }
        c1.close();
        return Password;

    }

    public Long get_UserId() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  UserId FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                // The value is read as text and then parsed, so a stored 42 becomes "42" and then
                // 42L. A NULL UserId gives null, and Long.parseLong throws NumberFormatException.
                UserId = Long.parseLong(c1.getString(c1.getColumnIndex("UserId")));
            } while (c1.moveToNext());
        }
        c1.close();
        return UserId;

    }

    public int get_LoginStatus() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  LoginStatus FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                // The TEXT value "1" is read back by getInt as 1.
                LoginStatus = c1.getInt(c1.getColumnIndex("LoginStatus"));
            } while (c1.moveToNext());
        }
        c1.close();
        return LoginStatus;

    }

    public String get_TxtUser() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  TxtUser FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                TxtUser = c1.getString(c1.getColumnIndex("TxtUser"));
            } while (c1.moveToNext());
        }
        c1.close();
        return TxtUser;

    }

    public String get_Usercode() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT Usercode FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                Usercode = c1.getString(c1.getColumnIndex("Usercode"));
            } while (c1.moveToNext());
        }
        c1.close();
        return Usercode;
    }


    public String get_MobileNo() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  MobileNo FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                MobileNo = c1.getString(c1.getColumnIndex("MobileNo"));
            } while (c1.moveToNext());
        }
        c1.close();
        return MobileNo;

    }

    public String getEmailId() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT EmailId FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                EmailId = c1.getString(c1.getColumnIndex("EmailId"));
            } while (c1.moveToNext());
        }
        c1.close();
        return EmailId;
    }

    public int getRoleId() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  Usertype FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                // The role is read from the Usertype column.
                Usertype = c1.getInt(c1.getColumnIndex("Usertype"));
            } while (c1.moveToNext());
        }
        c1.close();
        return Usertype;

    }

    public String get_SideID() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  Blockid FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                // Reads the site id that insert_details stored under Blockid.
                SiteIde = c1.getString(c1.getColumnIndex("Blockid"));
            } while (c1.moveToNext());
        }
        c1.close();
        return SiteIde;

    }

    public String get_Pwd() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT Password FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);
        if (c1.moveToFirst()) {
            do {
                Pwd = c1.getString(c1.getColumnIndex("Password"));
            } while (c1.moveToNext());
        }
        c1.close();
        return Pwd;
    }

    public String get_EmailId() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  EmailId FROM " + TABLE_LOGIN;
        Cursor c1 = db.rawQuery(selectQuery, null);

        if (c1.moveToFirst()) {
            do {
                EmailId = c1.getString(c1.getColumnIndex("EmailId"));
            } while (c1.moveToNext());
        }
        c1.close();
        return EmailId;

    }

    public boolean insertsync(String siteId, String shift, String syncDate) {
        // Keeps the handle in the database field, which getSync also uses.
        database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("SiteId", siteId);
        cv.put("Shift", shift);
        cv.put("SyncDate", syncDate);
        rslt = database.insert(SYNC_TABLE, null, cv);
        // Logs the new row id, or -1 if the insert failed.
        Log.e("InsertSyncRslt", String.valueOf(rslt));
        return rslt != -1;
    }

    //ATTACHMENT ENTRYS FOR DB

    public boolean insertComplaintAttachment(String cby, String cdate, String attachment, int imagesize, String imagename, int type) {
        mydb = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ATTACHMENT", attachment);
        cv.put("CBY", cby);
        cv.put("CDATE", cdate);
        cv.put("IMG_SIZEA", imagesize);
        cv.put("IMGE_NAME", imagename);
        cv.put("TYPE", type);
        // The log line includes the full attachment text.
        Log.e("Insert DB", "Cby: " + cby + ", Cdate: " + cdate + ", IMG_SIZEA: " + imagesize + ", ATTACHMENT: " + attachment);
        // The new row id goes into the shared result field. -1 means the insert failed.
        result = mydb.insert(COMPLAINT_ATTACHMENT, null, cv);
        return result != -1;
    }


    public List getSync(String siteId, String syncDate) {
        // This local list hides the rslt field inside this method.
        List<String> rslt = new ArrayList<>();
        database = this.getReadableDatabase();
        String selectQuery = "SELECT Shift FROM " + SYNC_TABLE + " WHERE SiteId=? AND SyncDate=?";
        // String.valueOf keeps null arguments matching the text 'null' instead of failing the bind
        Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(siteId), String.valueOf(syncDate) });
        if (cursor.moveToFirst()) {
            do {
                // Adds one Shift per matching row and keeps duplicates. With no match the list
                // comes back empty.
                rslt.add(cursor.getString(cursor.getColumnIndex("Shift")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return rslt;
    }

    //For complaint image upload success list
    public List<Complaint_Image> getCA_imageList(int sub) {
        List<Complaint_Image> ciList = new ArrayList<>();
        mydb = this.getReadableDatabase();
        // sub is inserted as a quoted literal. Because TYPE has INTEGER affinity, SQLite converts
        // '2' to 2, so this matches rows inserted with type 2.
        String selectquery = "SELECT CAId, ATTACHMENT, IMGE_NAME FROM " + COMPLAINT_ATTACHMENT + " WHERE TYPE='" + sub + "'";
        Cursor c1 = mydb.rawQuery(selectquery, null);
        if (c1.moveToFirst()) {
            do {
                int id = c1.getInt(c1.getColumnIndex("CAId"));
                String cimage = c1.getString(c1.getColumnIndex("ATTACHMENT"));
                String cname = c1.getString(c1.getColumnIndex("IMGE_NAME"));
                // The constructor arguments are image text, name and id, in that order.
                ciList.add(new Complaint_Image(cimage, cname, id));
                Log.e("CA_I List", " caid: " + id + ", image: " + cimage);
            } while (c1.moveToNext());

        }
        c1.close();
        return ciList;
    }

    //List for complaint attachment image upload
    public List<Complaint_Image> get_CompImage() {
        List<Complaint_Image> ciList1 = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // The type is fixed at 1 and only ATTACHMENT is selected, so each item uses the
        // single-argument constructor.
        String selectQuery = "SELECT ATTACHMENT FROM " + COMPLAINT_ATTACHMENT + " WHERE TYPE=1";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String img = cursor.getString(cursor.getColumnIndex("ATTACHMENT"));
                ciList1.add(new Complaint_Image(img));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ciList1;
    }

    public int get_CompAttachId(int tp) {
        // Returns 0 when no row has that type. Otherwise it returns the last CAId the cursor
        // yields: rows 3 and 5 returned in that order give 5.
        int value = 0;
        String selectQuery = "SELECT CAId FROM " + COMPLAINT_ATTACHMENT + " WHERE TYPE='" + tp + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                value = c.getInt(c.getColumnIndex("CAId"));
            } while (c.moveToNext());
        }
        c.close();
        return value;
    }

    public void deleteComplaintAttach() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes attachments of every type, then closes the connection.
        db.execSQL("delete from " + COMPLAINT_ATTACHMENT);
        db.close();
    }
}
