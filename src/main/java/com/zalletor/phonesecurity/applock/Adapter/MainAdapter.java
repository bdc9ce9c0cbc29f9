/*
 * Shows feature cards, each with an icon and three title lines taken from a Function. When the
 * adapter is attached, it measures the screen, and every card created afterwards gets a fixed
 * width of 85% of the screen width and the full parent height.
 */
package com.zalletor.phonesecurity.applock.Adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.Model.Main.Function;
import com.zalletor.phonesecurity.applock.R;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private List<Function> listfunction;

    /**
     * Pixel size computed in onAttachedToRecyclerView and used as the width in each card's
     * LayoutParams; it stays 0 until the adapter is attached.
     */
    private int itemHeight;

    public MainAdapter(List<Function> listfunction) {
        this.listfunction = listfunction;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView's context to be an Activity; any other context throws
        // ClassCastException.
        Activity context = (Activity) recyclerView.getContext();
        Point windowDimensions = new Point();

        context.getWindowManager()
                .getDefaultDisplay()
                .getSize(windowDimensions);
        // Example: a screen 1080 px wide gives round(918.0) = 918 px per card.
        itemHeight = Math.round(windowDimensions.x * .85f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main, parent, false);
        // LayoutParams takes width first, so itemHeight sets each card's width while the height
        // fills the parent. These params replace the ones from the layout file.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Sets the three titles and the icon from the Function at this position; getIcon is used
        // as a drawable resource id.
        holder.tvTitle_1.setText(listfunction.get(position).getTitle());
        holder.tvTitle_2.setText(listfunction.get(position).getTitle2());
        holder.tvTitle_3.setText(listfunction.get(position).getTitle3());
        holder.imgIcon.setImageResource(listfunction.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return listfunction.size();
    }

    /**
     * Caches the card's views so that binds avoid repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private ImageView imgSideBar;
        private TextView tvTitle_1;
        private TextView tvTitle_2;
        private TextView tvTitle_3;

        public ViewHolder(View itemView) {
            super(itemView);

            imgIcon = (ImageView) itemView.findViewById(R.id.imgIconItemMain);
            imgSideBar = (ImageView) itemView.findViewById(R.id.icSideBarItemMain);
            tvTitle_1 = (TextView) itemView.findViewById(R.id.tvNameFunctionItemMain);
            tvTitle_2 = (TextView) itemView.findViewById(R.id.tvNameFunction2ItemMain);
            tvTitle_3 = (TextView) itemView.findViewById(R.id.tvNameFunction3ItemMain);
        }
    }
}
