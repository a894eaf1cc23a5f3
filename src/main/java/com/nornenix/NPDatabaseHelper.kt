/*
 * Keeps operator and service lists in four SQLite tables and hands them back as cursors. Callers
 * write a list of ServiceListGeSe through saveRecord, for the two operator-list tables, or
 * saveserTypeRecord, for the two service-type tables. Each call inserts the whole list in one
 * transaction. The shared database field is reassigned by every method. Write paths close it when
 * done, while read paths leave it open so the returned Cursor can still be read; the caller must
 * close that Cursor. deleteData empties a table only after isTableExists confirms it is there.
 */
package com.nornenix

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.nornenix.BeansLib.ServiceListGeSe

import java.util.ArrayList

class NPDatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * These are vars, but the CREATE strings below take their values once, at construction.
     * onUpgrade reads them at call time, so changing one later makes DROP and CREATE name
     * different tables.
     */
    var sqtable_NPOperatorList = "NPOperatorList"
    var sqtable_NPServiceType = "NPserType"
    var sqtable_NPOtherServiceType = "NPOtherserType"
    var sqtable_NPOtherServiceList = "NPOtherserList"
    private lateinit var database: SQLiteDatabase
    /**
     * The column names must stay above the CREATE strings: Kotlin runs property initializers in
     * declaration order, so a CREATE string placed first would interpolate null.
     */
    val COLUMN_NPServiceId = "NPServiceID"
    val COLUMN_NPServiceTypeId = "NPServiceTypeID"
    val COLUMN_NPPLANS_LINK = "NPPLANS_LINK"
    val COLUMN_NPOperatorId = "NPOperatorID"
    val COLUMN_NPServiceName = "NPServiceName"
    /**
     * This has the same text as COLUMN_NPServiceName, so the name column in both service-type
     * tables is called NPServiceName.
     */
    val COLUMN_NPServiceTypeName = "NPServiceName"
    val COLUMN_NPSMSCode = "NPSMSCode"
    val COLUMN_NPServicetype = "NPServiceType"
    val COLUMN_NPServicemode = "NPServiceMode"
    val COLUMN_NPUB = "NPUBServices"
    val COLUMN_NPOpeCuCare = "NPOpeCuCare"
    val COLUMN_NPRemarks = "NPOpeRemarks"

    /**
     * Both operator tables share this layout and have no primary key, so saving the same list
     * twice stores every row twice.
     */
    private val CREATE_TABLE_NPOperatorInfo = "CREATE TABLE IF NOT EXISTS $sqtable_NPOperatorList ($COLUMN_NPServiceId TEXT," +
            "$COLUMN_NPServiceName TEXT," +
            "$COLUMN_NPSMSCode TEXT," +
            "$COLUMN_NPServicetype TEXT," +
            "$COLUMN_NPOperatorId TEXT," +
            "$COLUMN_NPServicemode TEXT," +
            "$COLUMN_NPPLANS_LINK TEXT," +
            "$COLUMN_NPUB Integer," +
            "$COLUMN_NPOpeCuCare TEXT," +
            "$COLUMN_NPRemarks TEXT);"

    private val CREATE_TABLE_NPServicetype = "CREATE TABLE IF NOT EXISTS $sqtable_NPServiceType ($COLUMN_NPServiceTypeId TEXT," +
            "$COLUMN_NPServiceTypeName TEXT);"

    private val CREATE_TABLE_NPOtherServicetype = "CREATE TABLE IF NOT EXISTS $sqtable_NPOtherServiceType " +
            "($COLUMN_NPServiceTypeId TEXT," + "$COLUMN_NPServiceTypeName TEXT);"

    private val CREATE_TABLE_NPOtherOperInfo = "CREATE TABLE IF NOT EXISTS $sqtable_NPOtherServiceList ($COLUMN_NPServiceId TEXT," +
            "$COLUMN_NPServiceName TEXT," +
            "$COLUMN_NPSMSCode TEXT," +
            "$COLUMN_NPServicetype TEXT," +
            "$COLUMN_NPOperatorId TEXT," +
            "$COLUMN_NPServicemode TEXT," +
            "$COLUMN_NPPLANS_LINK TEXT," +
            "$COLUMN_NPUB Integer," +
            "$COLUMN_NPOpeCuCare TEXT," +
            "$COLUMN_NPRemarks TEXT);"

    override fun onCreate(db: SQLiteDatabase?) {
        db!!.execSQL(CREATE_TABLE_NPOperatorInfo)
        db.execSQL(CREATE_TABLE_NPServicetype)
        db.execSQL(CREATE_TABLE_NPOtherServicetype)
        db.execSQL(CREATE_TABLE_NPOtherOperInfo)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version change drops all four tables and rebuilds them empty, discarding every
        // stored row. Callers must save the lists again afterwards.
        if (newVersion != oldVersion) {
            db!!.execSQL("DROP TABLE IF EXISTS $sqtable_NPOperatorList")
            db.execSQL("DROP TABLE IF EXISTS $sqtable_NPServiceType")
            db.execSQL("DROP TABLE IF EXISTS $sqtable_NPOtherServiceType")
            db.execSQL("DROP TABLE IF EXISTS $sqtable_NPOtherServiceList")
            onCreate(db)
        }
    }

    fun deleteData(table_name: String) {
        // Checking first makes an unknown table name a silent no-op, where DELETE alone would
        // throw an SQLiteException.
        if (isTableExists(table_name)) {
            database = this.writableDatabase
            database.execSQL("DELETE FROM  $table_name")
            database.close()
        }
    }

    private fun isTableExists(tableName: String): Boolean {
        database = this.readableDatabase
        if (!database.isOpen) {
            database = this.readableDatabase
        }
        if (!database.isReadOnly) {
            database.close()
            database = this.readableDatabase
        }
        // The name is bound as a parameter and compared exactly, so a difference in case finds
        // nothing. DISTINCT gives at most one row, so any count above zero means the table exists.
        val cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", arrayOf(tableName))
        if (cursor.count > 0) {
            cursor.close()
            return true
        }
        cursor.close()
        return false
    }

    fun saveserTypeRecord(table: String, oprlist: ArrayList<ServiceListGeSe>): Boolean {
        database = getWritableDatabase()
        val sql = "INSERT INTO $table ( $COLUMN_NPServiceTypeId,$COLUMN_NPServiceTypeName) VALUES ( ?, ?)"
        try {
            // All rows go in one transaction. If any row fails, setTransactionSuccessful is never
            // reached, nothing from the list is kept and false is returned.
            database.beginTransactionNonExclusive()
            val statement = database.compileStatement(sql)
            // An empty list inserts nothing, commits and returns true.
            for (i in oprlist.indices) {
                statement.bindString(1, oprlist.get(i).serviceTypeId)
                statement.bindString(2, oprlist.get(i).servicetypeName)
                statement.execute()
                statement.clearBindings()
            }
            database.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            database.endTransaction()
            database.close()
        }
    }

    fun saveRecord(table : String, oprlist: ArrayList<ServiceListGeSe>): Boolean {
        database = getWritableDatabase()
        // NPPLANS_LINK and NPOpeCuCare are not in this insert, so every saved row leaves them
        // NULL.
        val sql = "INSERT INTO $table ( $COLUMN_NPServiceId,$COLUMN_NPServiceName,$COLUMN_NPSMSCode,$COLUMN_NPServicetype,$COLUMN_NPOperatorId,$COLUMN_NPServicemode,$COLUMN_NPUB,$COLUMN_NPRemarks) VALUES ( ?, ?, ?, ?, ?, ?,?,?)"
        try {
            // All rows go in one transaction. If any bind or insert throws,
            // setTransactionSuccessful is skipped, endTransaction rolls back the whole list and
            // false is returned.
            database.beginTransactionNonExclusive()
            val statement = database.compileStatement(sql)
            for (i in oprlist.indices) {
                // bindString throws IllegalArgumentException on a null value. That lands in the
                // catch below, so one null field rolls back the whole list.
                statement.bindString(1, oprlist.get(i).serviceId)
                statement.bindString(2, oprlist.get(i).serviceName)
                statement.bindString(3, oprlist.get(i).sMSCode)
                statement.bindString(4, oprlist.get(i).servicetype)
                statement.bindString(5, oprlist.get(i).oprID)
                statement.bindString(6, oprlist.get(i).servicemode)
                // The flag is bound as text, and the column's INTEGER affinity stores a numeric
                // string such as "1" as the integer 1.
                statement.bindString(7, oprlist.get(i).uBFlag.toString())
                statement.bindString(8, oprlist.get(i).remarks)
                statement.execute()
                statement.clearBindings()
            }
            database.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            database.endTransaction()
            database.close()
        }
    }

    /**
     * Only the value is bound; the table and column names are pasted into the SQL. The method
     * returns null on an SQLiteException, and it leaves the database open so the Cursor stays
     * readable.
     */
    fun getNPParticularRecord(tablename: String, column_name: String, selected: String): Cursor? {
        var cursor: Cursor? = null
        try {
            database = readableDatabase
            cursor = database.rawQuery("select * from $tablename where $column_name = ?", arrayOf(selected))

        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return cursor
    }

    /**
     * The method returns null if the query fails, for example on a missing table. Otherwise the
     * caller gets a Cursor over every row and must close it.
     */
    fun getNPAllRecord(tablename: String): Cursor? {
        var cursor: Cursor? = null
        try {
            database = readableDatabase
            cursor = database.rawQuery("select * from $tablename ", null)
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return cursor
    }

    /**
     * The method runs the caller's full SQL text with no bound arguments. Any exception raised
     * while preparing the query gives null rather than a Cursor.
     */
    fun getData(query: String?): Cursor? {
        var cursor: Cursor?
        try {
            cursor = readableDatabase.rawQuery(query, null)
        } catch (e: Exception) {
            e.printStackTrace()
            cursor = null
        }

        return cursor
    }
}
