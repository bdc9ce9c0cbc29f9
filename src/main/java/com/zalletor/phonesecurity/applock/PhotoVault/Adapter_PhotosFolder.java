package com.zalletor.phonesecurity.applock.PhotoVault;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalletor.phonesecurity.applock.R;

import java.util.ArrayList;

/**
 * Grid of the picture folders: first picture, folder name and number of pictures.
 * A tap is handled by the GridView's item click listener.
 */
public class Adapter_PhotosFolder extends BaseAdapter {
    private Context context;
    private ArrayList<Model_images> al_menu;

    public Adapter_PhotosFolder(Context context, ArrayList<Model_images> al_menu) {
        this.context = context;
        this.al_menu = al_menu;
    }

    @Override
    public int getCount() {
        return al_menu.size();
    }

    @Override
    public Object getItem(int position) {
        return al_menu.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photosfolder, parent, false);
            viewHolder.tv_foldern = (TextView) convertView.findViewById(R.id.tv_folder);
            viewHolder.tv_foldersize = (TextView) convertView.findViewById(R.id.tv_folder2);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            // the GridView handles the tap on a folder
            convertView.setClickable(false);
            convertView.setFocusable(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Model_images model = al_menu.get(position);
        viewHolder.tv_foldern.setText(model.getStr_folder());
        viewHolder.tv_foldersize.setText(String.valueOf(model.getAl_imagepath().size()));
        if (model.getAl_imagepath().size() > 0) {
            Glide.with(context)
                    .load("file://" + model.getAl_imagepath().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.color.white)
                    .into(viewHolder.iv_image);
        } else {
            Glide.clear(viewHolder.iv_image);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_foldern, tv_foldersize;
        ImageView iv_image;
    }
}
