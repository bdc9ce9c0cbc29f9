/*
 * Supplies the grid cells for a list of MoreGame entries, each cell showing the entry's icon and
 * name. It uses a view holder stored in each cell's tag, so recycled cells skip the findViewById
 * lookups. Tapping the cell frame opens the installed app for the entry's package when one can be
 * launched. Otherwise it opens the entry's own link if that is non-empty, and failing that the
 * store page. The install button follows the same order but ignores the link.
 */
package com.zalletor.phonesecurity.applock.View.Discovery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.R;

import java.util.ArrayList;

public class AdapterGridDiscovery extends BaseAdapter {
    private Context context;
    /**
     * Backs getCount, getItem and getView directly, so positions index straight into this list; it
     * is held by reference, not copied.
     */
    private ArrayList<MoreGame> listMorGame;
    private LayoutInflater inflater;

    public AdapterGridDiscovery(Context context, ArrayList<MoreGame> listMorGame) {
        this.context = context;
        this.listMorGame = listMorGame;
        inflater= LayoutInflater.from(context);

    }

    /**
     * View holder for one grid cell; it is created once per inflated cell and reused through the
     * view's tag.
     */
    class ItemMoreGame {
        ImageView imgIcon;
        TextView tvName;
        LinearLayout lnFrame;
        Button btInstall;

    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ItemMoreGame itemMoreGame;
        // A null view means the grid has no recycled cell to offer, so a new one is inflated and
        // its child views are looked up once.
        if (view == null) {
            // Passing a null parent inflates the cell without attaching it; the grid adds it
            // itself.
            view = inflater.inflate(R.layout.item_discovery, null);
            itemMoreGame = new ItemMoreGame();
            itemMoreGame.imgIcon = (ImageView) view.findViewById(R.id.imgIconItemDiscovery);
            itemMoreGame.tvName = (TextView) view.findViewById(R.id.tvAppNameItemDiscovery);
            itemMoreGame.lnFrame = (LinearLayout) view.findViewById(R.id.lnItemDiscovery);
            itemMoreGame.btInstall = (Button) view.findViewById(R.id.btInstallItemDiscovery);
            // Storing the holder here is what lets the else branch recover it without another
            // lookup.
            view.setTag(itemMoreGame);
        } else {
            itemMoreGame = (ItemMoreGame) view.getTag();
        }
        final MoreGame moreGame = listMorGame.get(i);
        itemMoreGame.imgIcon.setImageResource(moreGame.getIcon());
        itemMoreGame.tvName.setText(moreGame.getName());
        // Listeners are replaced on every bind, so a recycled cell always acts on its current
        // position i.
        itemMoreGame.lnFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(listMorGame.get(i).getPackageName());
                // A null launch intent means no launchable app with that package is installed.
                if (intent != null){
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // The link must not be null, since equals is called on it; an empty link skips
                    // straight to the store lookup.
                    if (!moreGame.getLink().equals("")){
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreGame.getLink())));
                    } else {
                        // The market scheme needs an app that handles it; without one,
                        // ActivityNotFoundException is thrown and the https store URL is opened
                        // instead.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + listMorGame.get(i).getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + listMorGame.get(i).getPackageName())));
                        }
                    }
                }
            }
        });
        // Unlike the frame, the button never uses the entry's link and goes straight from
        // launching to the store lookup.
        itemMoreGame.btInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(listMorGame.get(i).getPackageName());
                if (intent != null){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + listMorGame.get(i).getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + listMorGame.get(i).getPackageName())));
                    }
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return listMorGame.size();
    }

    @Override
    public Object getItem(int i) {
        return listMorGame.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so ids are stable only while the list order does not change.
        return i;
    }


}
