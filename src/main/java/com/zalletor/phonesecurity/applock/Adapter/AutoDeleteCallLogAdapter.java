/*
 * Shows call-log entries in two modes chosen by AutoDeleteCallLogActivity.isShowListContact. In
 * selection mode each row's icon is a checkbox that toggles the entry's delete flag and keeps a
 * static list of chosen entries in step. Otherwise the icon deletes the row, removing it from the
 * list and from storage through ModelCallLog. Both modes call notifyDataSetChanged so every row
 * rebinds.
 */
package com.zalletor.phonesecurity.applock.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.phonesecurity.applock.Model.CallLog.CallLog;
import com.zalletor.phonesecurity.applock.Model.CallLog.ModelCallLog;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.View.AutoDeleteCallLog.AutoDeleteCallLogActivity;

import java.util.ArrayList;

public class AutoDeleteCallLogAdapter extends RecyclerView.Adapter<AutoDeleteCallLogAdapter.RecyclerViewHolder> {
    /**
     * Entries chosen in selection mode, shared across instances. It is created only when the
     * activity is both in selection mode and on its first build; other builds keep the existing
     * list.
     */
    public static ArrayList<CallLog> listCallLogDemo;
    private Context context;
    private ArrayList<CallLog> listCallLog = null;
    private ModelCallLog modelCallLog;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgDelete;
        private ImageView imgIcon;
        private TextView tvName;
        private TextView tvPhoneNumber;

        public RecyclerViewHolder(View view) {
            super(view);
            this.imgIcon = (ImageView) view.findViewById(R.id.imgIconItemDeleteCallLog);
            this.imgDelete = (ImageView) view.findViewById(R.id.imglockItemDeleteCallLog);
            this.tvName = (TextView) view.findViewById(R.id.tvNameItemDeleteCallLog);
            this.tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumberItemDeleteCallLog);
            // The initial icon follows the mode at creation time. In selection mode
            // onBindViewHolder overwrites it for each row, while in delete mode this is the only
            // place it is set.
            if (AutoDeleteCallLogActivity.isShowListContact) {
                this.imgDelete.setImageResource(R.drawable.ic_not_checked);
            } else {
                this.imgDelete.setImageResource(R.drawable.ic_delete);
            }
        }
    }

    public AutoDeleteCallLogAdapter(ArrayList<CallLog> listCallLog, Context context) {
        this.listCallLog = listCallLog;
        this.context = context;
        this.modelCallLog = new ModelCallLog(context);
        if (AutoDeleteCallLogActivity.isShowListContact && AutoDeleteCallLogActivity.isFirst) {
            listCallLogDemo = new ArrayList();
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_auto_delete_call_log, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, final int position) {
        final CallLog callLog = this.listCallLog.get(position);
        recyclerViewHolder.tvName.setText(callLog.getName());
        recyclerViewHolder.tvPhoneNumber.setText(callLog.getPhoneNumber());
        // Rows without a contact image fall back to a default drawable.
        if (callLog.getImage() != null) {
            recyclerViewHolder.imgIcon.setImageBitmap(callLog.getImage());
        } else {
            recyclerViewHolder.imgIcon.setImageResource(R.drawable.ic_contact_default);
        }
        if (AutoDeleteCallLogActivity.isShowListContact) {
            if (callLog.isDelete()) {
                recyclerViewHolder.imgDelete.setImageResource(R.drawable.ic_checked);
            } else {
                recyclerViewHolder.imgDelete.setImageResource(R.drawable.ic_not_checked);
            }
            recyclerViewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callLog.isDelete()) {
                        callLog.setDelete(false);
                        AutoDeleteCallLogAdapter.this.listCallLog.get(position).setDelete(false);
                        if (AutoDeleteCallLogAdapter.listCallLogDemo.size() > 0) {
                            // Unchecking removes every chosen entry with the same phone number. It
                            // scans from the end so that removals don't skip the next index.
                            for (int i = AutoDeleteCallLogAdapter.listCallLogDemo.size() - 1; i >= 0; i--) {
                                if (AutoDeleteCallLogAdapter.listCallLogDemo.get(i).getPhoneNumber().equals(callLog.getPhoneNumber())) {
                                    AutoDeleteCallLogAdapter.listCallLogDemo.remove(i);
                                }
                            }
                        }
                    } else {
                        callLog.setDelete(true);
                        AutoDeleteCallLogAdapter.this.listCallLog.get(position).setDelete(true);
                        // Checking adds the row's own CallLog reference, so later changes to its
                        // delete flag are seen through the shared list too.
                        AutoDeleteCallLogAdapter.listCallLogDemo.add(callLog);
                    }
                    AutoDeleteCallLogAdapter.this.notifyDataSetChanged();
                }
            });
            // Return here so the delete-mode listener below never replaces the checkbox listener.
            return;
        }
        recyclerViewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured object is removed rather than the position, so the right entry goes
                // even if earlier rows were deleted since binding. The database delete uses a new
                // CallLog carrying only the name and phone number.
                AutoDeleteCallLogAdapter.this.listCallLog.remove(callLog);
                AutoDeleteCallLogAdapter.this.notifyDataSetChanged();
                CallLog callLogDatabase = new CallLog(callLog.getName(), callLog.getPhoneNumber());
                AutoDeleteCallLogAdapter.this.modelCallLog.deleteCallLog(callLogDatabase);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.listCallLog.size();
    }
}
