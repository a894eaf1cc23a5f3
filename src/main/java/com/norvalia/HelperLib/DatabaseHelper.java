/*
 * Keeps the app's local SQLite store: it defines 23 tables for login, member, operator, city,
 * state, bank, chat and settings data, and the methods that fill, query, update and clear them.
 * Batch savers insert a whole list inside one transaction through a compiled statement, while
 * single-row savers use ContentValues. Most writers open the writable database and close it before
 * returning. Readers return an open Cursor the caller must close, or null when the table is
 * missing or the query fails. Many lookups first call isTableExists, which caches a handle in the
 * shared database field that the reader and updater methods also reuse.
 */
package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import com.norvalia.BeansLib.CityGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.StateData;
import com.crashlytics.android.Crashlytics;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Column names are shared across tables: MemberId also serves as StateInfo's id column, and
     * MobileNumber appears in the member, group, pattern, chat and OTP tables.
     */
    public static final String COLUMN_ID = "MemberId";
    public static final String COLUMN_MNAME = "MemberName";
    public static final String COLUMN_MCODE = "MemberCode";
    public static final String COLUMN_FIRM_NAME = "FirmName";
    public static final String COLUMN_MOBILE = "MobileNumber";
    public static final String COLUMN_COMMISION = "Commision";
    public static final String COLUMN_BALANCE = "Balance";
    public static final String COLUMN_DMR_BALANCE = "DMRBal";
    public static final String COLUMN_CITYNAME = "CityName";
    public static final String COLUMN_CITYID = "CityID";
    public static final String COLUMN_AUTONO = "AUTONO";
    public static final String COLUMN_Usertype = "UserType";
    public static final String COLUMN_STATE_NAME = "STATE_NAME";
    public static final String COLUMN_UserID = "UserID";
    public static final String COLUMN_Password = "Password";
    public static final String COLUMN_ServiceName = "ServiceName";
    public static final String COLUMN_ServiceId = "ServiceID";
    public static final String COLUMN_SMSCode = "SMSCode";
    public static final String COLUMN_Servicetype = "ServiceType";
    public static final String COLUMN_OperatorId = "OperatorID";
    public static final String COLUMN_Servicemode = "ServiceMode";
    public static final String COLUMN_PLANS_LINK = "PLANS_LINK";
    public static final String COLUMN_UB = "UBServices";
    public static final String COLUMN_PROOFNAME = "ProofName";
    /**
     * Column "ID" is the key column of both PaymentMode and ProofDetails; it is a primary key only
     * in ProofDetails.
     */
    public static final String COLUMN_PID = "ID";
    public static final String COLUMN_PAYMENTMODE = "PaymentMode";
    public static final String COLUMN_Themename = "Themename";
    public static final String COLUMN_GROUPNAME = "GroupName";
    public static final String COLUMN_PATTERNAME = "PatternName";
    public static final String COLUMN_PATTERNID = "PatternID";
    public static final String COLUMN_GROUPID = "GroupID";
    public static final String COLUMN_MSG = "Message";
    public static final String COLUMN_MsgID = "MsgID";
    public static final String COLUMN_MSGTime = "MsgTime";
    public static final String COLUMN_BANKID= "BankID";
    public static final String COLUMN_BANKNAME = "BankName";
    public static final String COLUMN_BANKCODE = "BankCode";
    /**
     * IFSCStatus is declared TEXT in most bank tables but Integer in EKOBank, so its stored type
     * depends on the table.
     */
    public static final String COLUMN_IFSC = "IFSCStatus";
    public static final String COLUMN_OTPSTATUS = "OtpStatus";
    public static final String COLUMN_cellno = "CellNo";
    public static final String COLUMN_Channels = "Channels";
    public static final String COLUMN_Verification = "Verifications";
    public static final String COLUMN_ACC_VER = "ACC_VER";
     public static final String COLUMN_isFavourite = "isFavourite";
    /**
     * The table names are not final, but every CREATE string below is built once, when the class
     * initializes, so reassigning a name later changes the DROP, DELETE and query text but not the
     * schema that onCreate creates.
     */
    public static String sqtable_UserInfo = "UserInfo";
    public static String sqtable_ChildUserInfo = "ChildUserInfo";
    public static String sqtable_OperatorList = "OperatorList";
    public static String sqtable_PSBank = "PSBank";
    public static String sqtable_ProofDetails = "ProofDetails";
    public static String sqtable_PaymentMode = "PaymentMode";
    public static String sqtable_ST_City = "ST_City";
    public static String sqtable_Private_City = "Private_City";
    public static String sqtable_OldChat = "OldChat";
    public static String sqtable_GroupListInfo = "GroupListInfo";
    public static String sqtable_PatternListInfo = "PatternListInfo";
    public static String sqtable_ThemeInfo = "ThemeInfo";
    public static String sqtable_StateInfo = "StateInfo";
    public static String sqtable_SMSCenter = "SMSCenter";
    public static String sqtable_ASDBank = "ASDBank";
    public static String sqtable_TSDBank = "TSDBank";
    public static String sqtable_EKOBank = "EKOBank";
    public static String sqtable_OTPStatus = "OTPStatus";
    public static String sqtable_NTDBank="NTDBank";
    public static String sqtable_FINOBank="FINOBank";
    public static String sqtable_IPBank="IPBank";
    public static String sqtable_rpaBank="RPABank";
    public static String sqtable_MMBank="MMBank";

    /**
     * Shared handle reused by isTableExists, the cursor readers and the update methods; close()
     * closes it as well as the helper.
     */
    private SQLiteDatabase database;

    /**
     * The file name and schema version come from CommonSettingGeSe; raising the version makes the
     * next open run onUpgrade, which wipes every table.
     */
    public DatabaseHelper(Context context) {
        super(context, CommonSettingGeSe.getDatabaseName(), null, CommonSettingGeSe.getDatabaseVersion());
    }

    private static final String CREATE_TABLE_UserInfo = "CREATE TABLE IF NOT EXISTS "
            + sqtable_UserInfo + " (" + COLUMN_UserID
            + " TEXT," + COLUMN_Password
            + " TEXT);";

    /**
     * Balance is declared Double, which gives it REAL affinity in SQLite, so numeric text bound by
     * saveMemberRecord is stored as a number and ORDER BY Balance sorts numerically; "1500" sorts
     * after "200".
     */
    private static final String CREATE_TABLE_MemberInfo = "CREATE TABLE IF NOT EXISTS "
            + sqtable_ChildUserInfo + " (" + COLUMN_ID
            + " TEXT," + COLUMN_MCODE + " TEXT,"
            + COLUMN_MNAME + " TEXT," +
            COLUMN_FIRM_NAME + " TEXT," +
            COLUMN_MOBILE + " TEXT," + COLUMN_COMMISION
            + " TEXT," + COLUMN_BALANCE + " Double,"
            + COLUMN_DMR_BALANCE + " TEXT);";

    private static final String CREATE_TABLE_OperatorInfo = "CREATE TABLE IF NOT EXISTS "
            + sqtable_OperatorList + " (" + COLUMN_ServiceId
            + " TEXT," + COLUMN_ServiceName
            + " TEXT," + COLUMN_SMSCode
            + " TEXT," + COLUMN_Servicetype
            + " TEXT," + COLUMN_OperatorId
            + " TEXT," + COLUMN_Servicemode
            + " TEXT," + COLUMN_PLANS_LINK
            + " TEXT,"+COLUMN_UB + " Integer);";



    private static final String CREATE_TABLE_GroupListInfo = "CREATE TABLE IF NOT EXISTS "
            + sqtable_GroupListInfo + " (" + COLUMN_MOBILE
            + " TEXT," + COLUMN_GROUPID
            + " TEXT," + COLUMN_GROUPNAME
            + " TEXT);";

    private static final String CREATE_TABLE_PatternListInfo = "CREATE TABLE IF NOT EXISTS "
            + sqtable_PatternListInfo + " (" + COLUMN_MOBILE
            + " TEXT," + COLUMN_PATTERNID
            + " TEXT," + COLUMN_PATTERNAME
            + " TEXT);";

    private static final String CREATE_TABLE_OldChat = "CREATE TABLE IF NOT EXISTS "
            + sqtable_OldChat + " (" + COLUMN_MOBILE
            + " TEXT," + COLUMN_Usertype
            + " TEXT," + COLUMN_MSG
            + " TEXT," + COLUMN_MSGTime + " DATETIME);";

    private static final String CREATE_TABLE_ThemeInfo = "CREATE TABLE IF NOT EXISTS "
            + sqtable_ThemeInfo + " (" + COLUMN_Themename
            + " TEXT);";
    private static final String CREATE_TABLE_StateInfo = "CREATE TABLE IF NOT EXISTS "
            + sqtable_StateInfo + " (" + COLUMN_ID
            + " TEXT," + COLUMN_STATE_NAME
            + " TEXT);";

    private static final String CREATE_TABLE_PaymentMode = "CREATE TABLE IF NOT EXISTS "
            + sqtable_PaymentMode + " (" + COLUMN_PID
            + " Integer," + COLUMN_PAYMENTMODE + " TEXT " + "  );";

    private static final String CREATE_TABLE_ST_City = "CREATE TABLE IF NOT EXISTS "
            + sqtable_ST_City + " (" + COLUMN_CITYID
            + " Integer primary key," + COLUMN_CITYNAME + " TEXT,"+COLUMN_isFavourite+" Integer"+" );";

    /**
     * AUTONO is an INTEGER PRIMARY KEY, so it aliases the rowid and is assigned automatically when
     * an insert leaves it out, as saveCity does; CityID here is not unique.
     */
    private static final String CREATE_TABLE_Private_City = "CREATE TABLE IF NOT EXISTS "
            + sqtable_Private_City + " (" + COLUMN_AUTONO
            + " Integer primary key," + COLUMN_CITYID
            + " Integer ," + COLUMN_CITYNAME + " TEXT,"+COLUMN_isFavourite+" Integer"+" );";
    private static final String CREATE_TABLE_ProofDetails = "CREATE TABLE IF NOT EXISTS "
            + sqtable_ProofDetails+ " (" + COLUMN_PID
            + " Integer primary key," + COLUMN_PROOFNAME + " TEXT" + " );";

    private static final String CREATE_TABLE_SMSCenter = "CREATE TABLE IF NOT EXISTS "
            + sqtable_SMSCenter + "(" + COLUMN_cellno + " TEXT);";


    private static final String CREATE_TABLE_ASDBank = "CREATE TABLE IF NOT EXISTS "
            + sqtable_ASDBank+ " ("+ COLUMN_BANKID
            + " TEXT,"+COLUMN_BANKNAME + " TEXT,"+COLUMN_BANKCODE + " TEXT," + COLUMN_IFSC
            + " TEXT);";
    private static final String CREATE_TABLE_TSDBank = "CREATE TABLE IF NOT EXISTS "
            + sqtable_TSDBank+ " ("+ COLUMN_BANKID
            + " TEXT,"+COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC
            + " TEXT);";
    private static final String CREATE_TABLE_EKOBank = "CREATE TABLE IF NOT EXISTS "
            + sqtable_EKOBank+ " ("+ COLUMN_BANKID
            + " TEXT,"+COLUMN_BANKNAME + " TEXT,"+COLUMN_BANKCODE + " TEXT," + COLUMN_IFSC
            + " Integer,"+COLUMN_Channels + " Integer,"+COLUMN_Verification
            + " Integer);";
    private static final String CREATE_TABLE_OtpStatusInfo = "CREATE TABLE IF NOT EXISTS "
            + sqtable_OTPStatus + " (" + COLUMN_MOBILE
            + " TEXT," + COLUMN_OTPSTATUS
            + " TEXT);";

    private static final String CREATE_TABLE_NTDBank ="CREATE TABLE IF NOT EXISTS "
             +sqtable_NTDBank+ " ("+ COLUMN_BANKID
            + " TEXT,"+COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC
            + " TEXT,"+COLUMN_ACC_VER+ " Integer);";

    private static final String CREATE_TABLE_FINOBank ="CREATE TABLE IF NOT EXISTS "
            +sqtable_FINOBank+ " ("+ COLUMN_BANKID
            + " TEXT,"+COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC
            + " TEXT,"+COLUMN_ACC_VER+ " Integer);";

    private static final String CREATE_TABLE_IPBank ="CREATE TABLE IF NOT EXISTS "
            +sqtable_IPBank+ " ("+ COLUMN_BANKID
            + " TEXT,"+COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC
            + " TEXT,"+COLUMN_ACC_VER+ " Integer);";

    private static final String CREATE_TABLE_MMBank ="CREATE TABLE IF NOT EXISTS "
            +sqtable_MMBank+ " ("+ COLUMN_BANKID
            + " TEXT,"+COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC
            + " TEXT);";

    private static final String CREATE_TABLE_RPABank ="CREATE TABLE IF NOT EXISTS "
            +sqtable_rpaBank+ " ("+ COLUMN_BANKID
            + " TEXT,"+COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC
            + " TEXT,"+COLUMN_ACC_VER+ " Integer);";

    private static final String CREATE_TABLE_PSBank ="CREATE TABLE IF NOT EXISTS "
            +sqtable_PSBank+ " ("+ COLUMN_BANKID
            + " TEXT,"+COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC
            + " TEXT,"+COLUMN_ACC_VER+ " Integer);";
    /**
     * Runs once, when the database file is first created or after onUpgrade has dropped
     * everything; IF NOT EXISTS makes each statement a no-op for a table that is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_UserInfo);
        db.execSQL(CREATE_TABLE_MemberInfo);
        db.execSQL(CREATE_TABLE_OperatorInfo);
        db.execSQL(CREATE_TABLE_GroupListInfo);
        db.execSQL(CREATE_TABLE_PatternListInfo);
        db.execSQL(CREATE_TABLE_OldChat);
        db.execSQL(CREATE_TABLE_ThemeInfo);
        db.execSQL(CREATE_TABLE_PaymentMode);
        db.execSQL(CREATE_TABLE_ST_City);
        db.execSQL(CREATE_TABLE_Private_City);
        db.execSQL(CREATE_TABLE_ProofDetails);
        db.execSQL(CREATE_TABLE_SMSCenter);
        db.execSQL(CREATE_TABLE_EKOBank);
        db.execSQL(CREATE_TABLE_OtpStatusInfo);
        db.execSQL(CREATE_TABLE_ASDBank);
        db.execSQL(CREATE_TABLE_TSDBank);
        db.execSQL(CREATE_TABLE_StateInfo);
        db.execSQL(CREATE_TABLE_NTDBank);
        db.execSQL(CREATE_TABLE_FINOBank);
        db.execSQL(CREATE_TABLE_IPBank);
        db.execSQL(CREATE_TABLE_RPABank);
        db.execSQL(CREATE_TABLE_PSBank);
        db.execSQL(CREATE_TABLE_MMBank);
    }

    /**
     * Any version change drops all 23 tables created in onCreate and rebuilds them empty, so every
     * locally stored row, including login and chat data, is lost and must be downloaded or saved
     * again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion != oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_ChildUserInfo);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_GroupListInfo);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_ThemeInfo);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_PatternListInfo);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_OperatorList);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_OldChat);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_SMSCenter);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_UserInfo);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_PaymentMode);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_ST_City);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_ProofDetails);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_Private_City);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_OTPStatus);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_EKOBank);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_ASDBank);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_TSDBank);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_StateInfo);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_NTDBank);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_FINOBank);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_IPBank);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_MMBank);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_rpaBank);
            db.execSQL("DROP TABLE IF EXISTS " + sqtable_PSBank);
            this.onCreate(db);
        }
    }

    /**
     * A plain insert with no key, so calling it again for the same number adds another row rather
     * than replacing the old status.
     */
    public void saveOTPStatus(String table_name, String MobNo, String otpStatus) {

        SQLiteDatabase db = null;
        db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_MOBILE, MobNo);
        cv.put(COLUMN_OTPSTATUS, otpStatus);
        db.insert(table_name, null, cv);
        db.close();
    }

    /**
     * Each list element's eight getters are bound as text in column order; bindString throws on a
     * null value, the catch only prints it, and since setTransactionSuccessful is then never
     * reached the whole batch is rolled back.
     */
    public void saveMemberRecord(String table_name,
                                   ArrayList<MemebrListGeSe> memberM_Arr) {

        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        String sql = "INSERT INTO " + table_name + " ( "
                + COLUMN_ID + "," + COLUMN_MCODE + "," + COLUMN_MNAME + ","
                + COLUMN_FIRM_NAME + "," + COLUMN_MOBILE + "," + COLUMN_COMMISION
                + "," + COLUMN_BALANCE + "," + COLUMN_DMR_BALANCE + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
        try {
            // One transaction for the whole list makes the rows commit together and avoids a
            // separate commit per insert.
            db.beginTransactionNonExclusive();
            SQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < memberM_Arr.size(); i++) {
                stmt.bindString(1, memberM_Arr.get(i).getMemberId());
                stmt.bindString(2, memberM_Arr.get(i).getMemberCode());
                stmt.bindString(3, memberM_Arr.get(i).getMemberName());
                stmt.bindString(4, memberM_Arr.get(i).getFirmName());
                stmt.bindString(5, memberM_Arr.get(i).getMobileNo());
                stmt.bindString(6, memberM_Arr.get(i).getCommision());
                stmt.bindString(7, memberM_Arr.get(i).getBalance());
                stmt.bindString(8, memberM_Arr.get(i).getDMRBal());
                stmt.execute();
                // Clearing the bindings before the next row keeps one row's values from being
                // reused by the compiled statement.
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls back
            // every row of this batch.
            db.endTransaction();
            db.close();
        }
    }

    public void saveState(String table_name,
                                   ArrayList<StateData> StateData) {

        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        String sql = "INSERT INTO " + table_name + " ( "
                + COLUMN_ID + "," + COLUMN_STATE_NAME + " ) VALUES ( ?, ?)";
        try {
            db.beginTransactionNonExclusive();
            SQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < StateData.size(); i++) {
                // The state id is turned into text by the empty-string concatenation before
                // binding, matching the TEXT column.
                stmt.bindString(1, StateData.get(i).getStateID() + "");
                stmt.bindString(2, StateData.get(i).getStateName());

                stmt.execute();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same batch pattern as saveMemberRecord for operator rows; any exception rolls back the
     * entire list and is only printed.
     */
    public void saveRecord(String table_name,
                           ArrayList<OperatorListGeSe> operator_Arr) {

        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        String sql = "INSERT INTO " + table_name + " ( "
                + COLUMN_ServiceId + "," + COLUMN_ServiceName + "," + COLUMN_SMSCode + "," + COLUMN_Servicetype +
                "," + COLUMN_OperatorId + "," + COLUMN_Servicemode + "," + COLUMN_PLANS_LINK + "," + COLUMN_UB + ") VALUES ( ?, ?, ?, ?, ?, ?,?,?)";

        try {
            db.beginTransactionNonExclusive();
            SQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < operator_Arr.size(); i++) {

                stmt.bindString(1, operator_Arr.get(i).getServiceId());
                stmt.bindString(2, operator_Arr.get(i).getServiceName());
                stmt.bindString(3, operator_Arr.get(i).getSMSCode());
                stmt.bindString(4, operator_Arr.get(i).getServicetype());
                stmt.bindString(5, operator_Arr.get(i).getOprID());
                stmt.bindString(6, operator_Arr.get(i).getServicemode());
                stmt.bindString(7, operator_Arr.get(i).getPlansLink());
                // The UB flag is bound as text, for example 1 becomes "1", and the Integer
                // affinity of UBServices stores it back as the integer 1.
                stmt.bindString(8, operator_Arr.get(i).getUBFlag()+"");

                stmt.execute();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * ProofDetails.ID is a primary key, and SQLiteDatabase.insert returns -1 instead of throwing
     * on a conflict, so a repeated ProofID leaves the first row unchanged.
     */
    public void saveProof(String table_name, int ProofID, String PName) {
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_PID, ProofID);
        cv.put(COLUMN_PROOFNAME, PName);
        db.insert(table_name, null, cv);
        db.close();
    }

    /**
     * Sets column to favourite on the rows whose CityID equals id; the id is an int, so it goes
     * straight into the where clause.
     */
    public void updateCity(String table_name,String column, int id,int favourite) {
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(column, favourite);
        db.update(table_name, cv,COLUMN_CITYID+"="+id,null);

        db.close();
    }

    public void saveGroupListInfo(String table_name, String mobno, ArrayList<PatternGroupGeSe> groupListArray) {
        SQLiteDatabase db = null;
        db = getWritableDatabase();
        String sql = "INSERT INTO " + table_name + " ( "
                + COLUMN_MOBILE + "," + COLUMN_GROUPID + "," + COLUMN_GROUPNAME + ")"
                + " VALUES ( ?, ?, ?)";
        // An exception in the loop is thrown to the caller, after the finally block has ended the
        // transaction without any of its rows and closed the database.
        db.beginTransactionNonExclusive();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < groupListArray.size(); i++) {

                // Every row is tagged with the same owner mobile number, so one member's groups
                // can later be read back by MobileNumber.
                stmt.bindString(1, mobno);
                stmt.bindString(2, groupListArray.get(i).getGroupId());
                stmt.bindString(3, groupListArray.get(i).getGroupName());
                stmt.execute();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Works like saveGroupListInfo for pattern rows: an exception leaves the method after the
     * batch is rolled back and the database closed.
     */
    public void savePatternListInfo(String table_name, String mobno, ArrayList<PatternGroupGeSe> patternListArray) {
        SQLiteDatabase db = null;
        db = getWritableDatabase();
        String sql = "INSERT INTO " + table_name + " ( "
                + COLUMN_MOBILE + "," + COLUMN_PATTERNID + "," + COLUMN_PATTERNAME + ")"
                + " VALUES ( ?, ?, ?)";
        db.beginTransactionNonExclusive();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < patternListArray.size(); i++) {

                stmt.bindString(1, mobno);
                stmt.bindString(2, patternListArray.get(i).getPatternId());
                stmt.bindString(3, patternListArray.get(i).getPatternName());
                stmt.execute();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();

            db.close();
        }
    }

    /**
     * Rows go into ST_City or Private_City; in Private_City the AUTONO key is filled in
     * automatically and duplicate city ids are accepted.
     */
    public void saveCity(String table_name,
                           ArrayList<CityGeSe> city_Arr) {

        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
           String sql = "INSERT INTO " + table_name + " ( "
                + COLUMN_CITYID + "," + COLUMN_CITYNAME + ","+COLUMN_isFavourite+") VALUES ( ?, ?, ?)";
        // An insert that breaks the CityID primary key throws from stmt.execute, and the exception
        // reaches the caller once the batch is rolled back and the database closed.
        db.beginTransactionNonExclusive();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < city_Arr.size(); i++) {

                    stmt.bindLong(1, city_Arr.get(i).getCityid());
                    stmt.bindString(2, city_Arr.get(i).getCityname());
                    // The favourite flag is bound as a long into the Integer isFavourite column.
                    stmt.bindLong(3, city_Arr.get(i).getFavourite());
                stmt.execute();
                stmt.clearBindings();
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }



    //UPDATE Theme NAME intO ThemeInfo
    public void updateTheme(String themename) {
        // Meant for after insertTheme has created the row; if ThemeInfo is still empty the update
        // changes nothing.
        try {
            database = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(COLUMN_Themename, themename);
            // An empty where clause adds no WHERE to the UPDATE, so every row in ThemeInfo
            // receives the new theme name.
            database.update(sqtable_ThemeInfo, cv, "", null);

            database.close();
        }
        catch (Exception e) {
            // The handle is closed here too, so a failed update does not leave the shared field
            // open.
            database.close();
            e.printStackTrace();
        }
    }

    //SAVE THEME NAME intO ThemeInfo
    public void insertTheme(String themeName) {
        // Each call adds another ThemeInfo row; updateTheme then rewrites them all at once.
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_Themename, themeName);
        db.insert(sqtable_ThemeInfo, null, cv);
        db.close();
    }

    //SAVE LOGIN DETAILS intO UserInfo
    public void insertLoginDetail(String uid, String pwd) {

        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_UserID, uid);
        // Only a salted PBKDF2 hash of the password is stored, as Base64 salt ":" Base64 hash;
        // nothing reads the password back from this table.
        byte[] salt = new byte[16];
        // A fresh 16-byte salt per call means the same password gives a different stored value on
        // each insert.
        new SecureRandom().nextBytes(salt);
        try {
            // 10000 iterations with a 160-bit key length give a 20-byte hash.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 10000, 160)).getEncoded();
            // With NO_WRAP there are no line breaks: 16 salt bytes become 24 Base64 characters and
            // 20 hash bytes become 28, so the stored value is 24 + 1 + 28 = 53 characters.
            cv.put(COLUMN_Password, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // If key derivation failed, Password was never put, so the row is still inserted with the
        // UserID and a null Password.
        db.insert(sqtable_UserInfo, null, cv);
        db.close();

    }

    /**
     * MsgTime is stored as given; deleteChatRecords compares it as text against "yyyy-MM-dd
     * HH:mm:ss", so callers should use that format for pruning to work.
     */
    public void saveChat(String table_name, String MobNo, String UType, String Msg, String MsgTime) {

        SQLiteDatabase db = null;
        db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_MOBILE, MobNo);
        cv.put(COLUMN_Usertype, UType);
        cv.put(COLUMN_MSG, Msg);
        cv.put(COLUMN_MSGTime, MsgTime);
        db.insert(table_name, null, cv);
        db.close();
    }

    /**
     * PaymentMode.ID is not a key, so repeated ids are all kept.
     */
    public void savePaymentMode(String table_name, int Pmodeid, String Pmode) {

        SQLiteDatabase db = null;
        db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_PID, Pmodeid);
        cv.put(COLUMN_PAYMENTMODE, Pmode);
        db.insert(table_name, null, cv);
        db.close();
    }
    /**
     * Inserts a single-column row, leaving every other column of the table null; for example
     * ("SMSCenter", "CellNo", number) adds one SMS number.
     */
    public void saveData(String tablename, String columnname, String value) {

        SQLiteDatabase db = null;
        db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(columnname, value);
        db.insert(tablename, null, cv);
        db.close();
    }
    //DELETE OLD MESSAGES older than the given hour offset
    public void deleteChatRecords(String TableName, int timeInHour) {
        // Returns without doing anything when the table does not exist.
        if (isTableExists(TableName)) {
            SQLiteDatabase db = this.getWritableDatabase();

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // The offset is added to the current time, so a negative value reaches back: with -24
            // the cutoff is 24 hours ago and older messages are deleted; a positive value moves
            // the cutoff into the future.
            cal.add(Calendar.HOUR_OF_DAY, timeInHour);

            // The date format has fixed-width fields from year down to second, so comparing it as
            // text orders rows the same way as comparing times.
            String sQuery = "DELETE from " + TableName + " WHERE "
                    + COLUMN_MSGTime + " < '"
                    + dateFormat.format(cal.getTime()) + "'";
            db.execSQL(sQuery);
            db.close();
        }
    }

    /**
     * Removes the table itself, not just its rows; only onCreate, run on a new file or an upgrade,
     * creates it again.
     */
    public void dropTable(String TableName) {

        if (isTableExists(TableName)) {
            SQLiteDatabase db = this.getWritableDatabase();
            String Query = "DROP TABLE IF EXISTS " + TableName;
            db.execSQL(Query);
            db.close();
        }
    }

    /**
     * Empties the table but keeps its schema, unlike dropTable.
     */
    public void deleteData(String TableName) {
        if (isTableExists(TableName)) {
            SQLiteDatabase db = this.getWritableDatabase();
            String sQuery = "DELETE FROM  " + TableName;
            db.execSQL(sQuery);
            db.close();
        }
    }

    /**
     * Returns null when the table is missing; otherwise rows where any of mobile, member code,
     * firm name or member name contains searchText, so "98" matches "9812..." and "A98".
     */
    public Cursor getmemberList(String TableName, String searchText) {

        Cursor cursor = null;
        if (isTableExists(TableName)) {
            SQLiteDatabase db = this.getReadableDatabase();
            String sQuery = "select * from " + TableName + " where " + COLUMN_MOBILE
                    + " like ? OR " + COLUMN_MCODE
                    + " like ? OR " + COLUMN_FIRM_NAME
                    + " like ? OR " + COLUMN_MNAME
                    + " like ?";
            // The same %text% pattern is bound to all four placeholders; an empty searchText gives
            // "%%", which matches every non-null value.
            String pattern = "%" + searchText + "%";
            cursor = db.rawQuery(sQuery, new String[]{pattern, pattern, pattern, pattern});
        }
        return cursor;
    }
    /**
     * Prefix match on city name: "Pu" finds names starting with Pu, and SQLite's LIKE ignores
     * ASCII case.
     */
    public Cursor getcityList(String TableName, String searchText) {

        Cursor cursor = null;
        if (isTableExists(TableName)) {
            SQLiteDatabase db = this.getReadableDatabase();
            // The selected columns include AUTONO, which among the tables created here only
            // Private_City has.
            String sQuery = "select " + COLUMN_AUTONO+","+COLUMN_CITYNAME + ","+COLUMN_CITYID + ","+ COLUMN_isFavourite+" from " + TableName + " where " + COLUMN_CITYNAME
                    + " like ?";
            cursor = db.rawQuery(sQuery, new String[]{searchText + "%"});
        }
        return cursor;
    }

    /**
     * searchText must be at least three characters long, since substring(0, 3) throws for shorter
     * text; only those first three characters choose the column searched.
     */
    public Cursor getMemberSuggestionList(String searchText, String TableName) {

        Cursor cursor = null;
        if (isTableExists(TableName)) {
            SQLiteDatabase db = this.getReadableDatabase();
            String sQuery = "";

            String srch_str = searchText.substring(0, 3);

            // matches tests the whole three-character prefix: "987" is all digits, so the mobile
            // number column is searched.
            if (srch_str.matches("[0-9]{3}")) {
                sQuery = "select " + COLUMN_FIRM_NAME + "," + COLUMN_MCODE + "," + COLUMN_MOBILE + "," + COLUMN_BALANCE + " from "
                        + TableName + " where " + COLUMN_MOBILE
                        + " like ?";

            } else
            if(srch_str.matches("^[a-zA-Z]{1,2}[0-9]{1,5}")) {
                // Reached when the prefix is one letter and two digits, like "R12", or two letters
                // and one digit, like "AB1"; those search the member code, and anything else, like
                // "Ram", searches firm name.
                sQuery = "select " + COLUMN_FIRM_NAME + "," + COLUMN_MCODE + "," + COLUMN_MOBILE + "," + COLUMN_BALANCE + " from "
                        + TableName + " where " + COLUMN_MCODE
                        + " like ?";
            } else {
                sQuery = "select " + COLUMN_FIRM_NAME + "," + COLUMN_MCODE + "," + COLUMN_MOBILE + "," + COLUMN_BALANCE  + " from "
                        + TableName + " where " + COLUMN_FIRM_NAME
                        + " like ?";
            }
            // The pattern uses the full searchText, not only its prefix, and matches it anywhere
            // in the chosen column.
            cursor = db.rawQuery(sQuery, new String[]{"%" + searchText + "%"});
        }
        return cursor;
    }

    /**
     * Returns null if the bank table does not exist; otherwise it does a prefix match on BankName
     * across all columns of that table.
     */
    public Cursor getBankList(String searchText, String TableName) {

        Cursor cursor = null;
        if (isTableExists(TableName)) {
            SQLiteDatabase db = this.getReadableDatabase();
            String sQuery = "select * from "
                    + TableName
                    + " where " + COLUMN_BANKNAME
                    + " like ?";

            cursor = db.rawQuery(sQuery, new String[]{searchText + "%"});
        }

        return cursor;
    }
    /**
     * Reads every row of the table; a missing table raises SQLiteException, which is caught, so
     * the caller gets null.
     */
    public Cursor getRecordList(String TableName) {

        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            String sQuery = "select * from " + TableName;
            cursor = database.rawQuery(sQuery, null);
        }catch (SQLiteException ee){
            ee.printStackTrace();
        }

        return cursor;
    }

    /**
     * Orders members by ascending Balance, so the lowest balances come first.
     */
    public Cursor getLowBalanceMemberList(String TableName) {

        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            String sQuery = "SELECT * FROM " + TableName + " ORDER BY " + COLUMN_BALANCE + " ASC";
            cursor = database.rawQuery("SELECT * FROM " + TableName + " ORDER BY " + COLUMN_BALANCE + " ASC ", null);
        } catch (SQLiteException ee) {
            ee.printStackTrace();
        }

        return cursor;
    }

    /**
     * The value is bound as a parameter, while the table and column names are joined into the
     * text, so they must be real names.
     */
    public Cursor getParticularRecord(String TableName, String columnName,String value) {

        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            String Q = "select * from " + TableName + " where " +columnName+ " = ?";
            cursor = database.rawQuery(Q, new String[]{String.valueOf(value)});
        }catch (SQLiteException ee){
            ee.printStackTrace();
        }

        return cursor;
    }

    /**
     * Returns at most one row, the one with the highest CityID, or an empty cursor for an empty
     * table.
     */
    public Cursor getLastCity(String TableName) {

        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            String Q = "SELECT * FROM " + TableName + " ORDER BY " + COLUMN_CITYID + " DESC LIMIT 1";
            cursor = database.rawQuery(Q, null);
        }catch (SQLiteException ee){
            ee.printStackTrace();
        }

        return cursor;
    }


    // Operator List
    public Cursor getOperatorList(String TableName, String Service) {
        // Service is placed as the body of the IN list, so the caller must pass a comma-separated
        // list already in SQL form.
        Cursor cursor = null;
        database = this.getReadableDatabase();
        String sQuery = "select * from " + TableName + " where "
                + COLUMN_Servicetype + " IN (" + Service + ")";
        cursor = database.rawQuery(sQuery, null);
        return cursor;
    }

    // Operator List with MODE
    public Cursor getOperatorList(String TableName, String Service, int Mode) {
        Cursor cursor = null;
        database = this.getReadableDatabase();
        // The int Mode is compared as a quoted string, for example 2 becomes '2', matching the
        // TEXT ServiceMode column.
        String sQuery = "select * from " + TableName + " where "
                + COLUMN_Servicetype + " = '" + Service + "' and "
                + COLUMN_Servicemode + " = '" + Mode + "'";
        cursor = database.rawQuery(sQuery, null);
        return cursor;
    }

    // Operator List with MODE
    public Cursor getOperatorList(String TableName, int Mode) {
        Cursor cursor = null;
        database = this.getReadableDatabase();
        // Selects operators by service mode alone, across every service type.
        String sQuery = "select * from " + TableName + " where "
                + COLUMN_Servicemode + " = '" + Mode + "'";
        cursor = database.rawQuery(sQuery, null);
        return cursor;
    }

    //UPDATE MOBILE NUMBER
    public void updateMobno(String table_name, String newmobno, String oldmobno) {
        // Every row of the table whose MobileNumber equals the old number is changed to the new
        // one.
        try {

            database = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(COLUMN_MOBILE, newmobno);
            String weClause = COLUMN_MOBILE + " = ?";
            // Both numbers travel as bound values, so any characters in them are treated as data.
            database.update(table_name, cv, weClause, new String[]{oldmobno});

            database.close();
        }catch (Exception e) {
            database.close();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    //UPDATE ONE COLUMN, in all rows when no filter column is given
    public void update1Column(String table_name,String Column,String newvalue, String clmData ,String newdata) {
        // Column and newvalue pick the rows and clmData and newdata set the value; a null Column
        // throws at isEmpty, and the catch closes the handle and logs the exception.
        try {

            database = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(clmData, newdata);

            if(!Column.isEmpty()){

                String weClause = Column + " = ?";
                database.update(table_name, cv, weClause, new String[]{newvalue});
            }else {
                // With an empty filter column, clmData is set to newdata on every row of the
                // table.
                database.update(table_name, cv, null, null);
            }


            database.close();
        } catch (Exception e) {
            database.close();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    //UPDATE TWO COLUMNS of matching rows
    public void update2Column(String table_name,String whereCondition,String value, String clmData ,String newdata,String clm2,int newdata2) {
        // Sets clmData to a string and clm2 to an int on rows where whereCondition equals value,
        // all in one UPDATE.
        try {

            database = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(clmData, newdata);
            cv.put(clm2, newdata2);

            String weClause = whereCondition + " = ?";
            database.update(table_name, cv, weClause, new String[]{value});

            database.close();
        } catch (Exception e) {
            database.close();
            e.printStackTrace();
        }
    }

    /**
     * Used as a guard by many methods above: true if sqlite_master lists an object with this
     * tbl_name, false otherwise.
     */
    public boolean isTableExists(String tableName) {

        // Reopens the shared handle when it is unset or was closed by an earlier write method.
        if (database == null || !database.isOpen()) {
            database = this.getReadableDatabase();
        }
        if (!database.isReadOnly()) {
            database = this.getReadableDatabase();
        }
        // DISTINCT collapses the table's own entry and any index entries, which share the same
        // tbl_name, to one row; only the count matters.
        String sQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = '"
                + tableName + "'";
        Cursor cursor = database.rawQuery(sQuery, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Closes the cached handle in the database field before the helper's own connection.
     */
    @Override
    public synchronized void close() {

        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Runs any caller-built SQL text unchanged and returns its cursor, or null if opening the
     * database or running the query throws.
     */
    public Cursor getData(String Query) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(Query, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
