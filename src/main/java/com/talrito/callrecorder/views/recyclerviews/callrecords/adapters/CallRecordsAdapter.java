/*
 * RecyclerView adapter that lists call records from the simple list, one row each. A row shows the
 * date, the caller's name or number, the time, a call type icon and a coloured avatar. Contact
 * names come from a cursor opened per row through Utils. A date label is hidden when the previous
 * record has the same formatted date, so each day's label appears only on its first row. Tapping a
 * row starts ActivityCallInfos with the row index and the full advanced list.
 */
package com.talrito.callrecorder.views.recyclerviews.callrecords.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.callrecorder.R;
import com.talrito.callrecorder.activities.ActivityCallInfos;
import com.talrito.callrecorder.infos.advanced.AdvancedCallRecordsInfo;
import com.talrito.callrecorder.infos.simple.SimpleCallRecordsInfo;
import com.talrito.callrecorder.utililties.utils.Utils;
import com.talrito.callrecorder.views.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CallRecordsAdapter extends RecyclerView.Adapter<CallRecordsAdapter.CallRecordsViewHolder> {

    private Context context;
    private int layout;
    private Utils utils;
    private List<SimpleCallRecordsInfo> simpleCallRecordsInfos;
    /**
     * Only passed on to the detail screen. Rows are counted and drawn from simpleCallRecordsInfos,
     * so the click index is taken to match positions in this list too.
     */
    private ArrayList<AdvancedCallRecordsInfo> advancedCallRecordsInfos;

    public CallRecordsAdapter(Context context, int layout,
                              List<SimpleCallRecordsInfo> simpleCallRecordsInfos,
                              ArrayList<AdvancedCallRecordsInfo> mAdvancedCallRecordsInfos) {
        this.context = context;
        this.layout = layout;
        this.simpleCallRecordsInfos = simpleCallRecordsInfos;
        this.advancedCallRecordsInfos = mAdvancedCallRecordsInfos;
    }

    class CallRecordsViewHolder extends RecyclerView.ViewHolder {
        private TextView mCallDate, mCaller, mCallTime;
        private CircleImageView mCallAvatar;
        private ImageView mCallType;

        public CallRecordsViewHolder(View itemView) {
            super(itemView);
            mCallDate = (TextView) itemView.findViewById(R.id.list_call_records_textView_call_date);
            mCaller = (TextView) itemView.findViewById(R.id.list_call_records_textView_caller);
            mCallTime = (TextView) itemView.findViewById(R.id.list_call_records_textView_call_time);
            mCallAvatar = (CircleImageView) itemView.findViewById(R.id.list_call_records_circleImageView_caller_avatar);
            mCallType = (ImageView) itemView.findViewById(R.id.list_call_records_imageView_call_type);
        }
    }

    /**
     * Holds the most recently created holder; rows are bound through the holder passed to
     * onBindViewHolder.
     */
    CallRecordsViewHolder callRecordsViewHolder;

    @Override
    public CallRecordsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(getLayout(), parent, false);
        final CallRecordsViewHolder viewHolder = new CallRecordsViewHolder(view);
        callRecordsViewHolder = viewHolder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the index reflects the row's
                // current position rather than the one it was bound at.
                viewSelectedCallRecordInfos(viewHolder.getAdapterPosition());
            }
        });
        return callRecordsViewHolder;
    }

    @Override
    public void onBindViewHolder(CallRecordsViewHolder holder, int position) {
        createView(holder, position);
    }

    @Override
    public int getItemCount() {
        return getCallRecordsInfos().size();
    }

    public List<SimpleCallRecordsInfo> getCallRecordsInfos() {
        return simpleCallRecordsInfos;
    }

    public int getLayout() {
        return layout;
    }

    public Context getContext() {
        return context;
    }

    public Utils getUtils() {
        // utils is never assigned in this class, so each call builds a new Utils from the context.
        return (utils != null) ? utils : new Utils(getContext());
    }

    public void createView(CallRecordsViewHolder holder, int position) {
        // format date
        long callTimeMillis = getCallRecordsInfos().get(position).getCallTime();
        String callDate = getUtils().getFormattedDate(callTimeMillis);
        holder.mCallDate.setText(callDate);

        // get person details from content provider
        String mPhonenumber = getCallRecordsInfos().get(position).getPhonenumber();
        Cursor contactsCursor = getUtils().getPersonContactsInfo(mPhonenumber);
        // get person name
        String personName = getUtils().getPersonDisplayName(contactsCursor);
        String displayName;
        // A number with no matching contact name falls back to the raw number.
        if (personName == null) {
            displayName = mPhonenumber;
        }
        else {
            displayName = getUtils().getPersonDisplayName(contactsCursor);
        }
        holder.mCaller.setText(displayName);

        // get call time
        String callTime = getUtils().getCallTime(callDate, callTimeMillis);
        holder.mCallTime.setText(callTime);

        // validate date( always past the first item )
        if (position > 0) {
            callTimeMillis = getCallRecordsInfos().get(position - 1).getCallTime();
            String _callDate = getUtils().getFormattedDate(callTimeMillis);

            if (_callDate.equals(callDate)) {
                holder.mCallDate.setVisibility(View.GONE);
            }
            else {
                holder.mCallDate.setVisibility(View.VISIBLE);
            }
        }
        else {
            holder.mCallDate.setVisibility(View.VISIBLE);
        }

        // check call type
        int callType = getCallRecordsInfos().get(position).getCallType();
        // Type 1 is the value the receiver stores for outgoing calls. Values other than -1, 1 and
        // 2 leave whatever icon the holder showed before.
        if (callType == -1) {
            holder.mCallType.setImageResource(R.drawable.indicator_input_error);
        }
        if (callType == 2) {
            holder.mCallType.setImageResource(R.drawable.ic_call_received_black_24dp);
        }
        if (callType == 1) {
            holder.mCallType.setImageResource(R.drawable.ic_call_made_black_24dp);
        }

        // set avatar
        if (contactsCursor != null) {
            // set bg color
            int displayColor = getDisplayColor(position);
            // getDisplayColor gives a colour resource id chosen by position through Utils,
            // resolved here to an ARGB int.
            int colorInt = getContext().getResources().getColor(displayColor);
            // A multiply of 0 clears every colour channel of the placeholder and the add sets it
            // to colorInt. The shape is painted solid in the row's colour while its alpha is kept.
            ColorFilter colorFilter = new LightingColorFilter(0x000000, colorInt);
            holder.mCallAvatar.setColorFilter(colorFilter);
            holder.mCallAvatar.setImageDrawable(getContext().getResources().getDrawable(R.drawable.placeholder));
            contactsCursor.close();
        }
        else {
            // a recycled row drops the colour of the record it showed before
            holder.mCallAvatar.clearColorFilter();
        }
    }

    private int getDisplayColor(int position) {
        return getUtils().getDisplayColor(position);
    }

    private void viewSelectedCallRecordInfos(int selectedCallRecord) {
        Bundle extras = new Bundle();
        extras.putInt("call_record_index", selectedCallRecord);
        // The whole advanced list is sent with the index, so the detail screen picks the record
        // itself.
        extras.putParcelableArrayList("call_record", advancedCallRecordsInfos);
        getUtils().startActivity(ActivityCallInfos.class, extras);
    }
}
