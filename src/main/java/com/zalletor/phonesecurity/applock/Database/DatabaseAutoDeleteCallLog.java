/*
 * Keeps a list of contacts, each a name and phone number, in its own SQLite table. addCallLog
 * reloads the full list through getListCallLog and inserts only when the phone number is not
 * stored yet, so the number acts as the key. deleteCallLog removes entries by number, and each
 * method opens and closes its own handle.
 */
package com.zalletor.phonesecurity.applock.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalletor.phonesecurity.applock.Model.CallLog.CallLog;

import java.util.ArrayList;

public class DatabaseAutoDeleteCallLog extends SQLiteOpenHelper {

    public DatabaseAutoDeleteCallLog(Context context) {
        // Schema version is fixed at 1, and onUpgrade runs only when it is raised.
        super(context, DATANAME, null, 1);
    }

    private final static String DATANAME = "auto_delete_call_log.db";
    private final static String TABLE = "call_log";
    private final static String ID = "id";
    private final static String NAME = "name";
    private final static String PHONENUMBER = "phone_number";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order id, name, number must match the cursor indices 0 to 2 used in
        // getListCallLog.
        String sql = "create table " + TABLE + "(" +
                ID + " integer primary key autoincrement, " +
                NAME + " text," +
                PHONENUMBER + " text)";
        sqLiteDatabase.execSQL(sql);
    }

    public void addCallLog(CallLog call) {
        boolean same = false;
        ArrayList<CallLog> list1 = new ArrayList<>();
        list1 = getListCallLog();
        for (int i = 0; i < list1.size(); i++) {
            // Only the phone number decides a duplicate, and the first stored name is kept.
            // Example: with ("Ann", "123") stored, adding ("Bob", "123") does nothing. The
            // comparison is exact, so "123" and "+123" count as different.
            if (list1.get(i).getPhoneNumber().equals(call.getPhoneNumber())) {
                same = true;
                break;
            }
        }
        if (!same) {
            SQLiteDatabase database = this.getWritableDatabase();
            String sql = "insert into " + TABLE + "(" +NAME +
                    "," + PHONENUMBER +
                    ") values (?,?)";
            database.execSQL(sql, new Object[]{String.valueOf(call.getName()),
                    String.valueOf(call.getPhoneNumber())});
            database.close();
            Log.d("database_calllog", "add: " + call.getPhoneNumber());
        }

    }

    public ArrayList<CallLog> getListCallLog() {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<CallLog> list = new ArrayList<>();
        String sql = "select * from " + TABLE;
        Cursor cursor = database.rawQuery(sql, null);
        // On an empty table no row is read and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                CallLog callLog = new CallLog();
                callLog.setId(cursor.getInt(0));
                callLog.setName(cursor.getString(1));
                callLog.setPhoneNumber(cursor.getString(2));
                list.add(callLog);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        Log.d("database_calllog", "get list call lock");
        return list;
    }

    public void deleteCallLog(CallLog call) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Matches on the number alone, and ignores the name in the argument.
        String sql = "delete from " + TABLE + " where " + PHONENUMBER + " = ?";
        database.execSQL(sql, new Object[]{String.valueOf(call.getPhoneNumber())});
        database.close();
        Log.d("database_calllock", "delete");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Upgrading drops the table, so every stored number is lost.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(sqLiteDatabase);
    }
}
