/*
 * Binds call-log rows held as maps to a phone number label and a date label, logging each row as
 * JSON through GsonUtil before binding it.
 */
package com.selmetix.cloudmethodthrough.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.blankj.utilcode.utils.LogUtils;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.uitls.GsonUtil;

import java.util.List;
import java.util.Map;

public class CallLogAdapter extends BaseAdapter<Map<String, Object>> {
    public CallLogAdapter(@NonNull Context mContext, @NonNull List<Map<String, Object>> listData, @LayoutRes int layoutId) {
        super(mContext, listData, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, Map<String, Object> data, int position) {
        TextView tvPhoneNum = (TextView) holder.getView(R.id.tv_phone_number);
        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        LogUtils.d("data:" + GsonUtil.object2Json(data));
        // Both keys must be present: a missing phone_num or create_time makes toString throw on
        // null. Values of any type are shown through their toString.
        tvPhoneNum.setText(data.get("phone_num").toString());
        tvDate.setText(data.get("create_time").toString());
    }
}
