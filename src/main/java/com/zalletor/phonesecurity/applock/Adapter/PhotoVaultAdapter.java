/*
 * Shows vault photos as image tiles backed by the list of PhotoVault records passed in. getView
 * builds or reuses a tile, loads the image from the record's new path with Glide, and makes a tap
 * open PhotoVaultDetailActivity with both the new and old paths.
 */
package com.zalletor.phonesecurity.applock.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalletor.phonesecurity.applock.Model.PhotoVault.PhotoVault;
import com.zalletor.phonesecurity.applock.PhotoVault.PhotoVaultDetailActivity;
import com.zalletor.phonesecurity.applock.R;

import java.util.ArrayList;

public class PhotoVaultAdapter extends ArrayAdapter<PhotoVault> {
    /**
     * This is the same list object handed to the ArrayAdapter, so getCount and getView always read
     * the caller's current contents.
     */
    ArrayList<PhotoVault> listPhoto = new ArrayList<>();
    ViewHolder viewHolder;
    Context context;

    public PhotoVaultAdapter(Context context, ArrayList<PhotoVault> listPhoto) {
        super(context, R.layout.adapter_photosfolder, listPhoto);
        this.listPhoto = listPhoto;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listPhoto.size();
    }

    /**
     * Each position is its own view type, so a recycled tile is reused only for the same position.
     * With 3 photos the types are 0, 1 and 2, and the type count is 3.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Returns 1 for an empty list because an adapter must report at least one view type.
     */
    @Override
    public int getViewTypeCount() {
        return listPhoto.size() > 0 ? listPhoto.size() : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new tile stores its child views in a ViewHolder kept as the view tag. A reused tile
        // reads them back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_photosfolder, parent, false);
            viewHolder.tv_foldern = (TextView) convertView.findViewById(R.id.tv_folder);
            viewHolder.tv_foldersize = (TextView) convertView.findViewById(R.id.tv_folder2);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.lnFrame = (LinearLayout) convertView.findViewById(R.id.lnFrameItem);
            convertView.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The layout's folder labels are hidden, so only the image shows.
        viewHolder.tv_foldern.setVisibility(View.GONE);
        viewHolder.tv_foldersize.setVisibility(View.GONE);
        // The path becomes a file URI. Disk and memory caching are off, so each bind reads the
        // file again. The tile stays white until the image loads.
        Glide.with(context)
                .load("file://" + listPhoto.get(position).getNewPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.color.white)
                .into(viewHolder.iv_image);
        // The list is read at tap time, and both paths are sent under path_new_picture and
        // path_old_picture.
        viewHolder.lnFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoVaultDetailActivity.class);
                intent.putExtra("path_new_picture", listPhoto.get(position).getNewPath());
                intent.putExtra("path_old_picture", listPhoto.get(position).getOldPath());
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    private static class ViewHolder {
        TextView tv_foldern, tv_foldersize;
        ImageView iv_image;
        LinearLayout lnFrame;

    }
}
