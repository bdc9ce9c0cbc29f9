/*
 * Shows one vaulted photo in a zoomable PhotoView and lets the user delete it or move it back out
 * of the vault. Both paths arrive as intent extras under the two public keys and are wrapped in a
 * PhotoVault; after either action, ModelPhotoVault removes that record. Each action first asks for
 * confirmation in a non-cancelable dialog and, on confirm, finishes the activity.
 */
package com.zalletor.phonesecurity.applock.PhotoVault;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalletor.phonesecurity.applock.Model.PhotoVault.ModelPhotoVault;
import com.zalletor.phonesecurity.applock.Model.PhotoVault.PhotoVault;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;

import java.io.File;

public class PhotoVaultDetailActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    ImageView imgDelete;
    ImageView imgRemove;
    PhotoView ptvPicture;
    String pathNew = "";
    String pathOld = "";
    ModelPhotoVault modelPhotoVault;
    PhotoVault photoVault;

    /**
     * These are intent extra keys the caller must set: if PATH_NEW_PICTURE_DETAIL is missing,
     * getStringExtra returns null and new File(null) in initView throws a NullPointerException.
     */
    public final static String PATH_NEW_PICTURE_DETAIL = "path_new_picture";
    public final static String PATH_OLD_PICTURE_DETAIL = "path_old_picture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_vault_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.black);
        pathNew = getIntent().getStringExtra(PATH_NEW_PICTURE_DETAIL);
        pathOld = getIntent().getStringExtra(PATH_OLD_PICTURE_DETAIL);
        // The record is rebuilt from the two extras rather than looked up in the model.
        photoVault = new PhotoVault(pathNew, pathOld);
        modelPhotoVault = new ModelPhotoVault(this);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarPhotoDetail);
        setSupportActionBar(toolbar);
        // The title is just the file name; for example, a/b/img.jpg gives img.jpg.
        getSupportActionBar().setTitle(new File(pathNew).getName());
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //for back button

        imgDelete = (ImageView) findViewById(R.id.imgDeletePhotoDetail);
        imgRemove = (ImageView) findViewById(R.id.imgRemovePhotoDetail);
        ptvPicture = (PhotoView) findViewById(R.id.imgPicturePhotoDetail);

        imgDelete.setOnClickListener(this);
        imgRemove.setOnClickListener(this);

        try {
            // The plain file path is parsed into a Uri without a scheme; if loading throws, the
            // screen closes instead of showing an empty viewer.
            ptvPicture.setImageURI(Uri.parse(pathNew));
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView) {
            case R.id.imgDeletePhotoDetail:
                deletePhotoVault(photoVault);
                break;
            case R.id.imgRemovePhotoDetail:
                moveOutPhoto(photoVault);
                break;
        }
    }

    private void moveOutPhoto(final PhotoVault photoVault) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.photo_detail_move_out);
        builder.setMessage(R.string.photo_detail_move_out_detail);
        // The negative button carries the confirm action and the neutral button cancels. Together
        // with setCancelable(false), the dialog closes only through one of these two buttons.
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                File fileIn = new File(photoVault.getNewPath());
                File fileOut = new File(photoVault.getOldPath());
                // Moves the vault file into the parent directory of its original path, keeping the
                // vault file's own name.
                Helper.moveFile(PhotoVaultDetailActivity.this, fileIn.getParent(), fileIn.getName(), fileOut.getParent());
                // Both the vault path and the original path are passed to Helper.scanMedia after
                // the move has completed.
                Helper.scanMedia(PhotoVaultDetailActivity.this, fileIn.getParent() + "/" + fileIn.getName());
                Helper.scanMedia(PhotoVaultDetailActivity.this, fileOut.getParent() + "/" + fileOut.getName());
                // The record is removed only after the file has been moved.
                modelPhotoVault.deletePhotoVault(photoVault);
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void deletePhotoVault(final PhotoVault photoVault) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.photo_detail_delete);
        builder.setMessage(R.string.photo_detail_delete_detail);
        builder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Deletes only the vault copy and leaves the original path alone, then removes the
                // record and finishes back to the previous screen.
                new File(photoVault.getNewPath()).delete();
                modelPhotoVault.deletePhotoVault(photoVault);
                finish();
                dialogInterface.dismiss();
            }
        });
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
