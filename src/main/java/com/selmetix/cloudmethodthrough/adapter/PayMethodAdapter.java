/*
 * Shows payment methods with an icon, a name and a choose marker, and keeps a single choice as an
 * index in choosePosition. Binding, not the click, writes each bean's is_check flag from that
 * index. The beans therefore reflect a new choice only once their rows are rebound.
 */
package com.selmetix.cloudmethodthrough.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.bean.PayMethodBean;

import java.util.List;

/**
 * 支付方式界面适配器
 */
public class PayMethodAdapter extends BaseAdapter<PayMethodBean> {

    /**
     * Index of the chosen row; 0 preselects the first method before any tap.
     */
    private int choosePosition = 0;

    public PayMethodAdapter(@NonNull Context mContext, @NonNull List<PayMethodBean> listData, @LayoutRes int layoutId) {
        super(mContext, listData, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, PayMethodBean data, final int position) {
        ImageView iconIv = (ImageView) holder.getView(R.id.apply_iv_icon);
        final TextView flagTv = (TextView) holder.getView(R.id.apply_tv_zfbpay);
        final ImageView chooseIv = (ImageView) holder.getView(R.id.apply_iv_choose);

        iconIv.setImageResource(data.getMicon());
        flagTv.setText(data.getmPay());
        if (choosePosition == position) {
            chooseIv.setImageResource(R.mipmap.zfgzfy_fkdj);
            // is_check is synced here from choosePosition, so callers reading the flags see the
            // current choice only for rows bound since it changed.
            data.setIs_check(true);
            flagTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            chooseIv.setImageResource(R.mipmap.zfgzfy_fkwdj);
            data.setIs_check(false);
            flagTv.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row already chosen does nothing. Otherwise this view is restyled at
                // once, the index moves, and the full refresh rebinds the old row as unchosen.
                if (choosePosition != position) {
                    chooseIv.setImageResource(R.mipmap.zfgzfy_fkdj);
                    flagTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    choosePosition = position;
                    notifyDataSetChanged();
                }

            }
        });
    }

}
