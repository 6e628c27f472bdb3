/*
 * Binds transaction records to rows showing a kind label, a signed amount and a formatted time,
 * choosing the label and sign from the record's type code.
 */
package com.selmetix.cloudmethodthrough.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.bean.TransDetailsBean;
import com.selmetix.cloudmethodthrough.uitls.TimeUtil;

import java.util.List;

public class TransDetailAdapter extends BaseAdapter<TransDetailsBean.TransactionBean> {
    public TransDetailAdapter(@NonNull Context mContext, @NonNull List<TransDetailsBean.TransactionBean> listData, @LayoutRes int layoutId) {
        super(mContext, listData, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final TransDetailsBean.TransactionBean data, int position) {
        TextView tvDetail = (TextView) holder.getView(R.id.tv_item_detail);
        TextView tvTime = (TextView) holder.getView(R.id.tv_item_time);
        TextView tvMoney = (TextView) holder.getView(R.id.tv_item_money);

        // Types 0, 1, 2 and 4 are spending and get a minus sign; type 3 is a recharge and gets a
        // plus sign, so type 3 with money 20 shows +20元. Any other code leaves both views as they
        // were, and a null type throws in the string switch.
        switch (data.getType()){
            case "0":
                tvDetail.setText("通话录音");
                tvMoney.setText("-" +data.getMoney()+"元");
                break;
            case "1":
                tvDetail.setText("网页取证");
                tvMoney.setText("-"+data.getMoney()+"元");
                break;
            case "2":
                tvDetail.setText("摘要取证");
                tvMoney.setText("-"+data.getMoney()+"元");
                break;
            case "3":
                tvDetail.setText("充值");
                tvMoney.setText("+"+data.getMoney()+"元");
                break;
            case "4":
                tvDetail.setText("出证");
                tvMoney.setText("-"+data.getMoney()+"元");
                break;
        }
        // ctime is a numeric string parsed before formatting; a null or non-numeric value makes
        // parseLong throw.
        String time = TimeUtil.getFormatTimeFromTimestamp(Long.parseLong(data.getCtime()), "yyyy/MM/dd HH:mm:ss");
        tvTime.setText(time);


    }
}
