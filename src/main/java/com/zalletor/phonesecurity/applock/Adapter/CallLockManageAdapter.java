/*
 * Lists call-lock entries with a lock toggle and keeps the lock state in step in the UI and in
 * storage through ModelCallLock. A tap does nothing unless Helper.checkPermissionDrawOtherApp
 * passes. Without WRITE_CALL_LOG it broadcasts a request instead of changing anything. With both,
 * it flips the lock, updates one row or every row sharing the number depending on
 * CallLockManageActivity.isShowContact, redraws all rows and adds or deletes the stored entry.
 */
package com.zalletor.phonesecurity.applock.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.Model.AppLock.AppLock;
import com.zalletor.phonesecurity.applock.Model.CallLock.CallLock;
import com.zalletor.phonesecurity.applock.Model.CallLock.ModelCallLock;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.View.CallLockManage.CallLockManageActivity;

import java.util.ArrayList;

public class CallLockManageAdapter extends RecyclerView.Adapter<CallLockManageAdapter.RecyclerViewHolder> {
    public static ArrayList<AppLock> listDemoAppLock;
    private Activity context;
    private ArrayList<CallLock> listCallLock = null;
    private ModelCallLock modelCallLock;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private ImageView imgLock;
        private TextView tvName;
        private TextView tvPhoneNumber;

        public RecyclerViewHolder(View view) {
            super(view);
            this.imgIcon = (ImageView) view.findViewById(R.id.imgIconItemCallLockManage);
            this.imgLock = (ImageView) view.findViewById(R.id.imglockItemCallLockManage);
            this.tvName = (TextView) view.findViewById(R.id.tvNameItemCallLockManage);
            this.tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumberItemCallLockManage);
        }
    }

    public CallLockManageAdapter(ArrayList<CallLock> listCallLock, Activity activity) {
        this.listCallLock = listCallLock;
        this.context = activity;
        this.modelCallLock = new ModelCallLock(activity);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_call_lock_manage, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, final int position) {
        final CallLock callLock = this.listCallLock.get(position);
        recyclerViewHolder.tvName.setText(callLock.getName());
        // When a date is present it is appended after the number with a " - " separator; otherwise
        // only the number is shown.
        if (callLock.getDate() != null) {
            recyclerViewHolder.tvPhoneNumber.setText(callLock.getPhoneNumber() + " - " + callLock.getDate());
        } else {
            recyclerViewHolder.tvPhoneNumber.setText(callLock.getPhoneNumber());
        }
        recyclerViewHolder.imgIcon.setImageBitmap(callLock.getImage());
        // Locked rows show name and number in red. Unlocked rows use black for the name and gray
        // for the number, which also resets colours left on a recycled holder.
        if (callLock.isLock()) {
            recyclerViewHolder.imgLock.setImageResource(R.drawable.ic_locked);
            recyclerViewHolder.tvName.setTextColor(ContextCompat.getColor(this.context, R.color.red));
            recyclerViewHolder.tvPhoneNumber.setTextColor(ContextCompat.getColor(this.context, R.color.red));
        } else {
            recyclerViewHolder.imgLock.setImageResource(R.drawable.ic_unlock);
            recyclerViewHolder.tvName.setTextColor(ContextCompat.getColor(this.context, R.color.black));
            recyclerViewHolder.tvPhoneNumber.setTextColor(ContextCompat.getColor(this.context, R.color.gray));
        }
        recyclerViewHolder.imgLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If this check fails, the click is ignored and the user gets no feedback.
                if (Helper.checkPermissionDrawOtherApp(CallLockManageAdapter.this.context)) {
                    if (ActivityCompat.checkSelfPermission(CallLockManageAdapter.this.context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                        // i serves whichever loop below runs and starts at 0.
                        int i = 0;
                        if (callLock.isLock()) {
                            callLock.setLock(false);
                            // In contact view only the tapped row changes. In log view every row
                            // with the same phone number changes too: a number with three log rows
                            // flips all three.
                            if (CallLockManageActivity.isShowContact) {
                                CallLockManageAdapter.this.listCallLock.get(position).setLock(false);
                            } else {
                                while (i < CallLockManageAdapter.this.listCallLock.size()) {
                                    if (CallLockManageAdapter.this.listCallLock.get(i).getPhoneNumber().equals(callLock.getPhoneNumber())) {
                                        CallLockManageAdapter.this.listCallLock.get(i).setLock(false);
                                    }
                                    i++;
                                }
                            }
                            CallLockManageAdapter.this.notifyDataSetChanged();
                            // Storage receives a new CallLock built from the name and number only.
                            // Unlocking deletes it here, and locking adds it in the branch below.
                            CallLock callLockDatabase = new CallLock(callLock.getName(), callLock.getPhoneNumber());
                            CallLockManageAdapter.this.modelCallLock.deleteCallLock(callLockDatabase);
                        } else {
                            callLock.setLock(true);
                            if (CallLockManageActivity.isShowContact) {
                                CallLockManageAdapter.this.listCallLock.get(position).setLock(true);
                            } else {
                                while (i < CallLockManageAdapter.this.listCallLock.size()) {
                                    if (CallLockManageAdapter.this.listCallLock.get(i).getPhoneNumber().equals(callLock.getPhoneNumber())) {
                                        CallLockManageAdapter.this.listCallLock.get(i).setLock(true);
                                    }
                                    i++;
                                }
                            }
                            CallLockManageAdapter.this.notifyDataSetChanged();
                            CallLock callLockDatabase = new CallLock(callLock.getName(), callLock.getPhoneNumber());
                            CallLockManageAdapter.this.modelCallLock.addCallLock(callLockDatabase);
                        }
                        // Return so that the permission-request broadcast below runs only when
                        // WRITE_CALL_LOG is missing.
                        return;
                    }
                    // Without permission to write the call log, send a broadcast with action
                    // request_permission for a registered receiver to handle; the lock state is
                    // left unchanged.
                    Intent intent = new Intent();
                    intent.setAction("request_permission");
                    CallLockManageAdapter.this.context.sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.listCallLock.size();
    }
}
