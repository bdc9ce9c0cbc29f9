package com.zalletor.phonesecurity.applock.PhotoVault;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Screens;
import com.zalletor.phonesecurity.applock.Utils.MySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest {
    private Context context;
    private File vault;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MySetting.putFirstOpen(context, false);
        MySetting.putPassWord(context, "1235");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the vault's path is fixed when its class loads, so the folder outlives one test's storage: empty it
        vault = new File(PhotoVaultActivity.PATH_FOLDER);
        File[] left = vault.listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
    }

    @Test
    public void hideAPhotoListViewMoveItOutAndDeleteAnother() throws IOException {
        File beach = photo("DCIM/Camera/", "beach.jpg", "beach");
        photo("DCIM/Camera/", "dog.jpg", "dog");
        photo("Pictures/Old/", "gone.jpg", null);

        Activity main = Screens.mainScreen();
        ((TabLayout) main.findViewById(R.id.tabLayoutMain)).getTabAt(1).select();
        idle();
        main.findViewById(R.id.lnPhotoVaultAdvanceMain).performClick();
        Activity emptyVault = Screens.next(main);
        assertTrue(emptyVault instanceof PhotoVaultActivity);
        assertEquals(View.VISIBLE, emptyVault.findViewById(R.id.lnNonePhotoVaultPhotoVault).getVisibility());

        emptyVault.findViewById(R.id.fabAddPhotovault).performClick();
        Activity folders = Screens.next(emptyVault);
        GridView folderGrid = grid(folders, R.id.gv_folder);
        assertEquals(1, folderGrid.getChildCount());
        folderGrid.performItemClick(folderGrid.getChildAt(0), 0, 0);
        Activity photos = Screens.next(folders);
        assertTrue(photos instanceof PhotosActivity);
        grid(photos, R.id.gv_folder).getChildAt(0).performClick();
        assertEquals(context.getString(R.string.photo_vault_hide_success), ShadowToast.getTextOfLatestToast());
        grid(photos, R.id.gv_folder).getChildAt(0).performClick();
        assertFalse(beach.exists());
        assertEquals("beach", read(new File(vault, "beach.jpg")));
        assertEquals(0, grid(photos, R.id.gv_folder).getChildCount());

        photos.onBackPressed();
        ActivityController<PhotoVaultActivity> vaultScreen = Robolectric.buildActivity(PhotoVaultActivity.class,
                shadowOf(photos).getNextStartedActivity()).setup();
        GridView vaultGrid = grid(vaultScreen.get(), R.id.grPhotovault);
        assertEquals(2, vaultGrid.getChildCount());

        Activity detail = detail(vaultScreen, 0, R.id.imgRemovePhotoDetail);
        assertEquals("beach.jpg", ((AppCompatActivity) detail).getSupportActionBar().getTitle());
        assertEquals("beach", read(beach));
        assertFalse(new File(vault, "beach.jpg").exists());
        assertEquals(1, grid(vaultScreen.get(), R.id.grPhotovault).getChildCount());

        detail(vaultScreen, 0, R.id.imgDeletePhotoDetail);
        assertEquals(View.VISIBLE, vaultScreen.get().findViewById(R.id.lnNonePhotoVaultPhotoVault).getVisibility());
    }

    @Test
    public void aSecondPhotoOfTheSameNameWaitsUntilTheFirstLeavesAndEachGoesBackToItsOwnFolder() throws IOException {
        File camera = photo("DCIM/Camera/", "img.jpg", "camera");
        File download = photo("Pictures/Download/", "img.jpg", "download");
        ActivityController<PhotoVaultActivity> vaultScreen = Robolectric.buildActivity(PhotoVaultActivity.class).setup();
        File hidden = new File(vault, "img.jpg");

        hide(vaultScreen, "Camera");
        assertEquals("camera", read(hidden));
        assertFalse(camera.exists());
        ShadowContentResolver.DeleteStatement gone = shadowOf(context.getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone.getUri());
        assertArrayEquals(new String[]{camera.getPath()}, gone.getSelectionArgs());

        hide(vaultScreen, "Download");
        assertEquals(context.getString(R.string.photo_vault_hide_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("download", read(download));
        assertEquals("camera", read(hidden));
        assertEquals(1, rows());

        detail(vaultScreen, 0, R.id.imgRemovePhotoDetail);
        assertEquals("camera", read(camera));
        assertEquals(0, rows());

        hide(vaultScreen, "Download");
        assertEquals("download", read(hidden));
        detail(vaultScreen, 0, R.id.imgRemovePhotoDetail);
        assertEquals("download", read(download));
        assertEquals("camera", read(camera));
        assertFalse(hidden.exists());
    }

    @Test
    public void deletingAPhotoRemovesItsFileAndRowSoTheNameIsFreeAgain() throws IOException {
        File camera = photo("DCIM/Camera/", "img.jpg", "camera");
        File download = photo("Pictures/Download/", "img.jpg", "download");
        ActivityController<PhotoVaultActivity> vaultScreen = Robolectric.buildActivity(PhotoVaultActivity.class).setup();
        File hidden = new File(vault, "img.jpg");

        hide(vaultScreen, "Camera");
        detail(vaultScreen, 0, R.id.imgDeletePhotoDetail);
        assertFalse(hidden.exists());
        assertFalse(camera.exists());
        assertEquals(0, rows());

        hide(vaultScreen, "Download");
        assertEquals(context.getString(R.string.photo_vault_hide_success), ShadowToast.getTextOfLatestToast());
        assertEquals("download", read(hidden));
        assertEquals(1, rows());
    }

    /** Opens the folders from the vault, the given folder, taps its first photo, and comes back to the vault. */
    private void hide(ActivityController<PhotoVaultActivity> vaultScreen, String folder) {
        vaultScreen.pause();
        vaultScreen.get().findViewById(R.id.fabAddPhotovault).performClick();
        Activity folders = Screens.next(vaultScreen.get());
        GridView folderGrid = grid(folders, R.id.gv_folder);
        int position = 0;
        while (!folder.equals(((TextView) folderGrid.getChildAt(position).findViewById(R.id.tv_folder)).getText().toString())) {
            position++;
        }
        folderGrid.performItemClick(folderGrid.getChildAt(position), position, position);
        Activity photos = Screens.next(folders);
        grid(photos, R.id.gv_folder).getChildAt(0).performClick();
        vaultScreen.resume();
        idle();
    }

    /** Opens the vault's given photo and confirms the detail screen's delete or move-out button; the detail screen. */
    private Activity detail(ActivityController<PhotoVaultActivity> vaultScreen, int position, int button) {
        vaultScreen.pause();
        grid(vaultScreen.get(), R.id.grPhotovault).getChildAt(position).performClick();
        Activity detail = Screens.next(vaultScreen.get());
        assertTrue(detail instanceof PhotoVaultDetailActivity);
        detail.findViewById(button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
        vaultScreen.resume();
        idle();
        return detail;
    }

    private GridView grid(Activity activity, int id) {
        idle();
        return (GridView) activity.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows() {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getDatabasePath("photo_vault.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try {
            return (int) DatabaseUtils.queryNumEntries(database, "photo_vault");
        } finally {
            database.close();
        }
    }

    /** A photo as a camera app saves it: the file, and its image row in the media store, put in by its path. */
    private File photo(String folder, String name, String content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + name);
        if (content != null) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri row = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // the media store makes up a file name of its own; the scanner's path and folder put the row right
        values.clear();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        context.getContentResolver().update(row, values, null, null);
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
