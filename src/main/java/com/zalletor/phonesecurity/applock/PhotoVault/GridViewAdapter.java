package com.zalletor.phonesecurity.applock.PhotoVault;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalletor.phonesecurity.applock.Model.PhotoVault.ModelPhotoVault;
import com.zalletor.phonesecurity.applock.Model.PhotoVault.PhotoVault;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the pictures of one folder. A tap moves the picture into the vault folder.
 */
public class GridViewAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<Model_images> al_menu;
    private int int_position;
    private ModelPhotoVault modelPhotoVault;

    public GridViewAdapter(Activity context, ArrayList<Model_images> al_menu, int int_position) {
        this.context = context;
        this.al_menu = al_menu;
        this.int_position = int_position;
        this.modelPhotoVault = new ModelPhotoVault(context);
    }

    private ArrayList<String> getListPath() {
        if (int_position >= 0 && int_position < al_menu.size()) {
            return al_menu.get(int_position).getAl_imagepath();
        }
        return new ArrayList<>();
    }

    @Override
    public int getCount() {
        return getListPath().size();
    }

    @Override
    public Object getItem(int position) {
        return getListPath().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photosfolder, parent, false);
            viewHolder.tv_foldern = (TextView) convertView.findViewById(R.id.tv_folder);
            viewHolder.tv_foldersize = (TextView) convertView.findViewById(R.id.tv_folder2);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_foldern.setVisibility(View.GONE);
        viewHolder.tv_foldersize.setVisibility(View.GONE);
        Glide.with(context)
                .load("file://" + getListPath().get(position))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.color.white)
                .into(viewHolder.iv_image);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePhoto(position);
            }
        });
        return convertView;
    }

    /**
     * Moves the picture into the vault folder, keeping its name so that it can be moved back,
     * records it and drops it from the grid.
     */
    private void hidePhoto(int position) {
        ArrayList<String> listPath = getListPath();
        if (position < 0 || position >= listPath.size()) {
            return;
        }
        String pathOld = listPath.get(position);
        File fileOld = new File(pathOld);
        File fileNew = new File(PhotoVaultActivity.PATH_FOLDER, fileOld.getName());
        if (fileNew.exists()) {
            Toast.makeText(context, R.string.photo_vault_hide_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        if (Helper.moveFile(context, fileOld.getParent(), fileOld.getName(), PhotoVaultActivity.PATH_FOLDER)) {
            modelPhotoVault.addPhotoVault(new PhotoVault(fileNew.getPath(), pathOld));
            Helper.scanMedia(context, pathOld);
            Helper.scanMedia(context, fileNew.getPath());
            listPath.remove(position);
            notifyDataSetChanged();
            Toast.makeText(context, R.string.photo_vault_hide_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.photo_vault_hide_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private static class ViewHolder {
        TextView tv_foldern, tv_foldersize;
        ImageView iv_image;
    }
}
