/*
 * Binds contacts held as string maps to name and number labels. Taps on each row's call button go
 * to the listener set by setOnItemCallClickListener, with the row's adapter index.
 */
package com.selmetix.cloudmethodthrough.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;

import java.util.List;
import java.util.Map;

/**
 * 联系人数据适配器
 */
public class ContactPersonAdapter extends BaseAdapter<Map<String, String>> {
    public ContactPersonAdapter(@NonNull Context mContext, @NonNull List<Map<String, String>> listData, @LayoutRes int layoutId) {
        super(mContext, listData, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, Map<String, String> data, final int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvPhoneNum = (TextView) holder.getView(R.id.tv_phone_number);
        final TextView tvCall = (TextView) holder.getView(R.id.tv_call);

        // Values are read by the keys name and number; a missing key yields null, which the
        // TextView shows as empty text.
        tvName.setText(data.get("name"));
        tvPhoneNum.setText(data.get("number"));

        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is dropped while no listener is set; the position passed on is the one
                // captured when the row was bound.
                if (onItemCallClickListener != null) onItemCallClickListener.onItemCallClick(position);
            }
        });
    }

    //呼叫按钮监听
    private OnItemCallClickListener onItemCallClickListener;
    public interface OnItemCallClickListener {
        void onItemCallClick(int position);
    }
    public void setOnItemCallClickListener(OnItemCallClickListener onItemCallClickListener) {
        this.onItemCallClickListener = onItemCallClickListener;
    }
}
