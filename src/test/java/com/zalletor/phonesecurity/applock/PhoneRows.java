package com.zalletor.phonesecurity.applock;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// What the call tests share: the device's contacts and call log (a provider keeping its rows in memory, as
// Robolectric has none for them), the main screen's menu as a logged-in user opens it, and a list's rows.
public class PhoneRows extends ContentProvider {
    /** What the call-log screens ask for together. */
    public static final String[] CALL_LOG_AND_CONTACTS = {Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
    private SQLiteDatabase rows;

    /** Puts contacts and call log in place; list loading runs at once, its result on the main looper. */
    public static void install() {
        Robolectric.setupContentProvider(PhoneRows.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneRows.class, CallLog.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        values.putNull(Phone.PHOTO_THUMBNAIL_URI);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    public static void call(String number, long date) {
        ContentValues values = new ContentValues();
        values.putNull(CallLog.Calls.CACHED_NAME);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Numbers of the call log, oldest first. */
    public static List<String> calls() {
        List<String> numbers = new ArrayList<>();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE);
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return numbers;
    }

    /** The screen a logged-in user opens with the main screen's menu item. */
    public static Activity openFromMainMenu(int menuItem) {
        Activity main = Screens.mainScreen();
        Shadows.shadowOf(main).clickMenuItem(menuItem);
        return Screens.next(main);
    }

    /**
     * Confirms the permission dialog the screen shows, checks the system request for the call log and contacts,
     * and answers it; granting, the user grants them first.
     */
    public static void answerPermission(Activity screen, boolean grant) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btConfirmRequestPermission).performClick();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(CALL_LOG_AND_CONTACTS), Arrays.asList(request.requestedPermissions));
        if (grant) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_LOG_AND_CONTACTS);
        }
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        screen.onRequestPermissionsResult(request.requestCode, CALL_LOG_AND_CONTACTS, new int[]{answer, answer, answer});
    }

    /** The text of each row's view textId, as the list shows them. */
    public static List<String> rows(RecyclerView list, int textId) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Clicks the view clickId of the list's row at position. */
    public static void click(RecyclerView list, int position, int clickId) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(clickId).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView list) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    @Override
    public boolean onCreate() {
        rows = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        StringBuilder columns = new StringBuilder("_id integer primary key");
        for (String column : values.keySet()) {
            columns.append(", ").append(column);
        }
        rows.execSQL("create table if not exists rows (" + columns + ")");
        return ContentUris.withAppendedId(uri, rows.insert("rows", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return rows.query("rows", projection, selection, args, null, null, order);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return rows.delete("rows", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return rows.update("rows", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
