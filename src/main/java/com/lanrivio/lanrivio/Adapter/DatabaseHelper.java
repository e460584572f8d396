/*
 * Keeps categories, subcategories and the user's per-category device selections in a local SQLite
 * database with three tables. The constructor opens a writable database at once, so onCreate
 * builds the tables on first use. Add methods insert one row and close the database they opened;
 * query methods return open Cursors or plain values; delete methods clear one category's
 * selections, one selection, or a whole table. Most lookups read SelectUserList, filtered by idCat
 * and sometimes idSubCat.
 */
package com.lanrivio.lanrivio.Adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Opened in the constructor; the methods below open their own handles through
     * getWritableDatabase or getReadableDatabase instead of using it.
     */
    private SQLiteDatabase db;

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "DeviceDB";

    private static final String TABLE_CAT = "CatList";
    private static final String COLUMN_CAT_ID = "id";
    private static final String COLUMN_CAT_NAME = "catName";


    private static final String TABLE_SUBCAT = "SubCatList";
    private static final String COLUMN_SUBCAT_ID = "id";//subCatId
    private static final String COLUMN_ID_CAT = "idCat";
    private static final String COLUMN_SUBCAT_NAME = "subCatName";


    /**
     * One row per selected device: the category and subcategory ids it belongs to, the subcategory
     * name, a display name and the device id.
     */
    private static final String TABLE_SELECTUSER = "SelectUserList";
    private static final String COLUMN_SELECTUSER_ID = "id";
    private static final String COLUMN_SELECTUSER_ID_CAT = "idCat";
    private static final String COLUMN_SELECTUSER_ID_SUBCAT = "idSubCat";
    private static final String COLUMN_SELECTUSER_NAME_SUBCAT = "nameSubCat";
    private static final String COLUMN_SELECTUSER_NAME = "name";
    private static final String COLUMN_SELECTUSER_DEVICEID = "deviceId";


    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite track each table's last id in sqlite_sequence, which the
        // deleteAll methods reset.
        db.execSQL("CREATE TABLE " + TABLE_CAT +
                "(" + COLUMN_CAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_CAT_NAME + " VARCHAR);");

                db.execSQL("CREATE TABLE " + TABLE_SUBCAT + "" +
                        "(" + COLUMN_SUBCAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COLUMN_ID_CAT + " INTEGER, " +
                        COLUMN_SUBCAT_NAME + " VARCHAR);");

                        db.execSQL("CREATE TABLE " + TABLE_SELECTUSER + "" +
                                "(" + COLUMN_SELECTUSER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                COLUMN_SELECTUSER_ID_CAT + " INTEGER, " +
                                COLUMN_SELECTUSER_ID_SUBCAT + " INTEGER, " +
                                COLUMN_SELECTUSER_NAME_SUBCAT + " VARCHAR, " +
                                COLUMN_SELECTUSER_NAME + " VARCHAR, " +
                                COLUMN_SELECTUSER_DEVICEID + " VARCHAR);");


    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DeviceList");
        onCreate(db);
    }

    /**
     * Only the name is supplied; SQLite assigns the id, one past the highest it has handed out
     * before.
     */
    public void addCat(String catName) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_CAT_NAME, catName);
        database.insert(TABLE_CAT, null, cv);
        database.close();
    }

    public void addSubCat(int idCat, String subCatName) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_CAT, idCat);
        cv.put(COLUMN_SUBCAT_NAME, subCatName);
        database.insert(TABLE_SUBCAT, null, cv);
        database.close();
    }

    public void addSelectUser(int idCat, int idSubCat, String nameSubCat, String name, String deviceId) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_SELECTUSER_ID_CAT, idCat);
        cv.put(COLUMN_SELECTUSER_ID_SUBCAT, idSubCat);
        cv.put(COLUMN_SELECTUSER_NAME_SUBCAT, nameSubCat);
        cv.put(COLUMN_SELECTUSER_NAME, name);
        cv.put(COLUMN_SELECTUSER_DEVICEID, deviceId);
        database.insert(TABLE_SELECTUSER, null, cv);
        database.close();
    }


    /**
     * The caller owns the returned Cursor and must close it; the same holds for getSubCat,
     * getSelectUser and getDeviceAdded.
     */
    public Cursor getCat() {
        SQLiteDatabase database = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_CAT;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    /**
     * Reads SelectUserList rows, not SubCatList, whose idCat equals the given id.
     */
    public Cursor getSubCat(int idCat) {
        SQLiteDatabase database = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_SELECTUSER + " WHERE idCat = " + idCat;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }


    public Cursor getSelectUser(int catId, int subCatId) {
        SQLiteDatabase database = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_SELECTUSER + " WHERE idCat = " + catId + " AND idSubCat = " + subCatId;
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    /**
     * Returns null when no row matches; when several match, the first row the query yields
     * supplies the deviceId.
     */
    public String getSelectUserDeviceId(int catId, int subCatId) {
        SQLiteDatabase database = getReadableDatabase();
        String query = "SELECT deviceId FROM " + TABLE_SELECTUSER + " WHERE idCat = " + catId + " AND idSubCat = " + subCatId;
        Cursor cursor = database.rawQuery(query, null);
        if (!cursor.moveToFirst()) {
            return null;
        }
        @SuppressLint("Range") String output = cursor.getString(cursor.getColumnIndex(COLUMN_SELECTUSER_DEVICEID));
        return output;
    }

    public Cursor getDeviceAdded() {
        SQLiteDatabase database = getReadableDatabase();
        // Gives each category with at least one selection once, with its name from CatList,
        // ordered by id; idCat needs no table prefix because only SelectUserList has that column.
        String query = "SELECT DISTINCT idCat, catName FROM " +
                TABLE_SELECTUSER +
                " JOIN " + TABLE_CAT +
                " ON " + TABLE_SELECTUSER + "." + COLUMN_SELECTUSER_ID_CAT + " = " + TABLE_CAT + "." + COLUMN_CAT_ID +
                " ORDER By " + COLUMN_SELECTUSER_ID_CAT + " ASC";
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }



    /**
     * Removes every selection in the category; the CatList row itself is kept.
     */
    public void deleteCat(int catId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM SelectUserList WHERE idCat=" + catId);
    }

    public void deleteSubCat(int idCat, int idSubCat, String deviceId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The ids are concatenated as integers while deviceId is bound as an argument, so it must
        // match the stored text exactly.
        sqLiteDatabase.execSQL("DELETE FROM SelectUserList WHERE idCat = " + idCat + " AND idSubCat = " + idSubCat + " AND deviceId = ?", new Object[]{deviceId});
    }

    public void deleteAllCat() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM CatList");
        // Clearing the sequence entry restarts ids, so the next addCat gets id 1 again instead of
        // continuing from the old maximum.
        sqLiteDatabase.execSQL("DELETE FROM sqlite_sequence WHERE name = 'CatList'");
    }

    public void deleteAllSubCat() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM SubCatList");
        sqLiteDatabase.execSQL("DELETE FROM sqlite_sequence WHERE name = 'SubCatList'");
    }

    public void deleteUserSelect() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM SelectUserList");
        sqLiteDatabase.execSQL("DELETE FROM sqlite_sequence WHERE name = 'SelectUserList'");
    }

    /**
     * Reads columnName from every CatList row in query order; an empty table gives an empty list,
     * and try-with-resources closes the cursor.
     */
    public List<String> getListOfRow(String columnName){
        SQLiteDatabase db = this.getWritableDatabase();
        List<String> array_list = new ArrayList<String>();

        try(Cursor res =  db.rawQuery( "SELECT * FROM " + TABLE_CAT, null ) ) {
            while (res.moveToNext()) {
                int columnIndex = res.getColumnIndex(columnName);
                array_list.add(res.getString(columnIndex));
            }
        }
        return array_list;
    }

    public int getCount(int catId) {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        // COUNT counts rows with a non-null idCat and returns a single row even when none match,
        // so three selections in category 2 give "3", parsed to 3, and none gives 0.
        String query = "SELECT COUNT("+COLUMN_ID_CAT+") as countSubCat FROM " + TABLE_SELECTUSER + " WHERE idCat = " + catId;

        try (Cursor res = db.rawQuery(query, null)) {
            if (!res.moveToNext()) {
                return 0;
            }
            String outputText = res.getString(0);
            if (outputText == null) {
                return 0;
            }
            count = Integer.parseInt(res.getString(0));
        }
        return count;
    }

    public int getAllCount() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        // Same as getCount but over the whole table, with no category filter.
        String query = "SELECT COUNT("+COLUMN_ID_CAT+") as countSubCat FROM " + TABLE_SELECTUSER;
        try (Cursor res = db.rawQuery(query, null)) {
            if (!res.moveToNext()) {
                return 0;
            }
            String outputText = res.getString(0);
            if (outputText == null) {
                return 0;
            }
            count = Integer.parseInt(res.getString(0));
        }
        // Return the count
        return count;
    }

}
