/*
 * Records files moved into a vault as pairs of a new path and an old path in a SQLite table.
 * getListPhotoVault returns only rows whose new-path file still exists on disk. addPhotovault uses
 * that same list to skip a new path already recorded. deletePhotoVault removes rows by new path,
 * and each method opens and closes its own handle.
 */
package com.zalletor.phonesecurity.applock.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalletor.phonesecurity.applock.Model.PhotoVault.PhotoVault;

import java.io.File;
import java.util.ArrayList;

public class DatabasePhotoVault extends SQLiteOpenHelper {

    private final static String DATANAME = "photo_vault.db";
    private final static String TABLE = "photo_vault";
    private final static String ID = "id";
    private final static String NEW_PATH = "newpath";
    private final static String OLD_PATH = "oldpath";

    public DatabasePhotoVault(Context context) {
        // Schema version is fixed at 1, and raising it triggers onUpgrade.
        super(context, DATANAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order id, new path, old path must match the cursor indices 0 to 2 in
        // getListPhotoVault.
        String sql = "create table " + TABLE + "(" +
                ID + " integer primary key autoincrement, " +
                NEW_PATH + " text," +
                OLD_PATH + " text)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Upgrading drops the table, so every recorded path pair is lost.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(sqLiteDatabase);
    }

    public void addPhotovault(PhotoVault photoVault) {
        boolean same = false;
        ArrayList<PhotoVault> list1 = new ArrayList<>();
        list1 = getListPhotoVault();
        for (int i = 0; i < list1.size(); i++) {
            // The list omits rows whose file is gone, so such a row is not seen here, and
            // inserting the same new path again adds a second row.
            if (list1.get(i).getNewPath().equals(photoVault.getNewPath())) {
                same = true;
                break;
            }
        }
        if (!same) {
            SQLiteDatabase database = this.getWritableDatabase();
            String sql = "insert into " + TABLE + "(" + NEW_PATH +
                    "," + OLD_PATH +
                    ") values (?,?)";
            database.execSQL(sql, new Object[]{String.valueOf(photoVault.getNewPath()),
                    String.valueOf(photoVault.getOldPath())});
            database.close();
            Log.d("database_photo", "add: " + photoVault.getNewPath());
        }

    }

    public ArrayList<PhotoVault> getListPhotoVault() {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<PhotoVault> list = new ArrayList<>();
        String sql = "select * from " + TABLE;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                PhotoVault vault = new PhotoVault();
                vault.setId(cursor.getInt(0));
                vault.setNewPath(cursor.getString(1));
                vault.setOldPath(cursor.getString(2));
                // Rows whose file is missing stay in the table and are only left out of the
                // result. Example: two rows, one with its file deleted, give a one-item list.
                File file = new File(vault.getNewPath());
                if (file.exists()) {
                    list.add(vault);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        Log.d("database_photo", "get list photo vault");
        return list;
    }

    public void deletePhotoVault(PhotoVault vault) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Deletes every row with this new path, including rows for a missing file, and does not
        // check the old path.
        String sql = "delete from " + TABLE + " where " + NEW_PATH + " = ?";
        database.execSQL(sql, new Object[]{String.valueOf(vault.getNewPath())});
        database.close();
        Log.d("database_photo", "delete");
    }
}
