/*
 * Shows a grid of images for the position passed in the intent, using the static al_images list
 * held by FolderPictureActivity. It reuses the folder picker's layout and toolbar, and pressing
 * Back always opens PhotoVaultActivity.
 */
package com.zalletor.phonesecurity.applock.PhotoVault;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;

public class PhotosActivity extends AppCompatActivity {

    private GridView gridView;
    GridViewAdapter adapter;
    int int_position;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_picture);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_toolbar);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarFolderPhoto);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.photo_vault_folder_detail);
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //for back button

        gridView = (GridView) findViewById(R.id.gv_folder);
        // Defaults to position 0 when the extra is missing. The shared static list must already be
        // filled by FolderPictureActivity, because the adapter receives whatever it holds at this
        // point.
        int_position = getIntent().getIntExtra(FolderPictureActivity.VALUE_PICTURE, 0);

        adapter = new GridViewAdapter(this, FolderPictureActivity.al_images, int_position);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back opens PhotoVaultActivity and closes this screen, instead of returning to whichever
        // screen opened this one.
        startActivity(new Intent(this, PhotoVaultActivity.class));
        finish();
    }
}
