/*
 * Stores app-lock entries in one SQLite table, each row pairing a profile name with an app's
 * package name and display name. Read methods build fresh lists of AppLock objects: the whole
 * table, the rows of one profile, or just the distinct profile names. Write methods first reload
 * the whole table through getListAppLock and compare in memory. This lets addAppLock skip a
 * profile/package pair that is already stored, and lets editProfilName refuse a new name that is
 * already in use. Each method opens and closes its own database handle, so the calls need no set
 * order.
 */
package com.zalletor.phonesecurity.applock.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.View.EditProfileAppLock.EditProfileAppLockActivity;

import java.util.ArrayList;

public class DatabaseAppLock extends SQLiteOpenHelper {

    /**
     * Schema version is fixed at 1, and onUpgrade runs only if this number is raised.
     */
    public DatabaseAppLock(Context context) {
        super(context, DATANAME, null, 1);
    }

    private final static String DATANAME = "applock.db";
    private final static String TABLE = "applock";
    private final static String ID = "id";
    private final static String PROFILENAME = "profile_name";
    /**
     * The stored column is spelled "packag_name", so every query must go through this constant
     * rather than a typed name.
     */
    private final static String PACKAGENAME = "packag_name";
    private final static String NAME = "name";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order id, profile, package, name matters, because the read methods fetch by
        // cursor index 0 to 3.
        String sql = "create table " + TABLE + "(" +
                ID + " integer primary key autoincrement, " +
                PROFILENAME + " text," +
                PACKAGENAME + " text," +
                NAME + " text)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Upgrading drops the table and recreates it empty, so every stored entry is lost.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(sqLiteDatabase);
    }

    public void addAppLock(AppLock applock) {
        boolean same = false;
        ArrayList<AppLock> list1 = new ArrayList<>();
        list1 = getListAppLock();
        // A duplicate needs both the same profile and the same package, so one app can sit under
        // several profiles. Example: with ("Work", "com.a") stored, adding ("Home", "com.a")
        // inserts a row, but adding ("Work", "com.a") again does nothing.
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).getNameProfile().equals(applock.getNameProfile())
                    && list1.get(i).getPackageName().equals(applock.getPackageName())) {
                same = true;
                break;
            }
        }
        if(!same){
            SQLiteDatabase database = this.getWritableDatabase();
            String sql = "insert into " + TABLE + "(" + PROFILENAME + "," + PACKAGENAME + "," + NAME + ") values (?,?,?)";
            // Values are bound as parameters, and the id column is filled by autoincrement.
            database.execSQL(sql, new Object[]{String.valueOf(applock.getNameProfile()),
                    String.valueOf(applock.getPackageName()),
                    String.valueOf(applock.getAppName())});
            database.close();
            Log.d("database_applock", "add: " + applock.getAppName());
        }

    }

    public ArrayList<AppLock> getListAppLock() {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<AppLock> list = new ArrayList<>();
        String sql = "select * from " + TABLE;
        Cursor cursor = database.rawQuery(sql, null);
        // On an empty table moveToFirst returns false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                AppLock applock = new AppLock();
                applock.setId(cursor.getInt(0));
                applock.setNameProfile(cursor.getString(1));
                applock.setPackageName(cursor.getString(2));
                applock.setAppName(cursor.getString(3));
                list.add(applock);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return list;
    }

    public ArrayList<String> getProfileAppLock() {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<String> list = new ArrayList<>();
        // DISTINCT yields each profile once. Example: three rows under "Work" and one under "Home"
        // give a two-item list.
        String sql = "select DISTINCT profile_name from " + TABLE;
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                String profileName = cursor.getString(0);
                list.add(profileName);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return list;
    }

    public ArrayList<AppLock> getListAppLockProfile(String profileName) {
        ArrayList<AppLock> list = new ArrayList<>();
        // Any exception is printed and swallowed, so the caller gets whatever rows were collected
        // before the failure, possibly none.
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            String sql = "select * from " + TABLE + " where " + PROFILENAME + " =?";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(profileName)});
            if (cursor.moveToFirst()) {
                do {
                    AppLock applock = new AppLock();
                    applock.setId(cursor.getInt(0));
                    applock.setNameProfile(cursor.getString(1));
                    applock.setPackageName(cursor.getString(2));
                    applock.setAppName(cursor.getString(3));
                    list.add(applock);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean editProfilName(String profileNameold, String profileNamenew) {
        boolean same = false;
        ArrayList<AppLock> list1 = new ArrayList<>();
        list1 = getListAppLock();
        for (int i = 0; i < list1.size(); i++) {
            // The new name is checked against every row, including the old profile's own rows, so
            // renaming a profile to its current name returns false.
            if (list1.get(i).getNameProfile().equals(profileNamenew)) {
                same = true;
                break;
            }
        }
        if(!same){
            SQLiteDatabase database = this.getWritableDatabase();
            // Renames every row of the old profile in one statement and keeps their package
            // entries.
            String sql="update "+TABLE+" set "+PROFILENAME+" = ? where "+ PROFILENAME +" =?";
            database.execSQL(sql, new Object[]{String.valueOf(profileNamenew), String.valueOf(profileNameold)});
            database.close();
            // The log prints a static field of EditProfileAppLockActivity, not either argument.
            Log.d("database_applock","edit profile name: "+ EditProfileAppLockActivity.profileName);
            return true;
        }
        else{
            return false;
        }

    }

    public void deleteAppLockProfile(String profileName) {
        SQLiteDatabase database = this.getWritableDatabase();
        String sql = "delete from " + TABLE + " where " + PROFILENAME + " = ?";
        // Removes every row of the profile, and does nothing if none match.
        database.execSQL(sql, new Object[]{String.valueOf(profileName)});
        database.close();
        Log.d("database_applock", "delete");
    }

    public void deleteOneAppLock(AppLock applock){
        SQLiteDatabase database=this.getWritableDatabase();
        // Removes only the single entry that matches both the profile and the package.
        String sql = "delete from "+TABLE+" where "+PROFILENAME+" = ? and "+
                PACKAGENAME+" =?";
        database.execSQL(sql, new Object[]{String.valueOf(applock.getNameProfile()),
                String.valueOf(applock.getPackageName())});
        database.close();
        Log.d("database_applock","delete");
    }
}
