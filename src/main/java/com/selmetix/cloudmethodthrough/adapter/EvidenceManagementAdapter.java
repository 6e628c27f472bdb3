/*
 * Binds evidence orders to rows showing the order code, evidence number, creation time, amount and
 * an issuing status derived from the order state.
 */
package com.selmetix.cloudmethodthrough.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.bean.EvidenceManagerBean;
import com.selmetix.cloudmethodthrough.uitls.TimeUtil;

import java.util.ArrayList;

public class EvidenceManagementAdapter extends BaseAdapter<EvidenceManagerBean.DataBean.OrderBean> {

    public EvidenceManagementAdapter(@NonNull Context mContext, @NonNull ArrayList<EvidenceManagerBean.DataBean.OrderBean> listData, @LayoutRes int layoutId) {
        super(mContext, listData, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final EvidenceManagerBean.DataBean.OrderBean data, int position) {
        TextView tvManagerTitle = (TextView) holder.getView(R.id.tv_manager_title);
        TextView tvManagerNum = (TextView) holder.getView(R.id.tv_manager_num);
        TextView tvManagertime = (TextView) holder.getView(R.id.tv_manager_time);
        TextView tvManagermoney = (TextView) holder.getView(R.id.tv_manager_money);
        TextView tvManagerstate = (TextView) holder.getView(R.id.tv_manager_state);
        TextView tvManagerevidence = (TextView) holder.getView(R.id.tv_manager_evidence);
        TextView tvOperate = (TextView) holder.getView(R.id.tv_operate);

        // State 0 shows issuing in progress and 1 shows issued; any other state leaves whatever
        // text the view already holds, which may come from a row shown earlier in this view.
        switch (data.getState()){
            case 0:
                tvManagerevidence.setText("出证中");
                break;
            case 1:
                tvManagerevidence.setText("已出证");
                break;

        }

        tvManagerTitle.setText(data.getOrdercode());
        tvManagerNum.setText("证据编号: " + data.getRecordcode());
        // getCtime is passed straight to TimeUtil as a timestamp and formatted as year/month/day
        // hour:minute:second.
        String time = TimeUtil.getFormatTimeFromTimestamp(data.getCtime(), "yyyy/MM/dd HH:mm:ss");
        tvManagertime.setText("创建时间: " + time);
        // The amount is appended as returned, with the yuan suffix, so no rounding or number
        // formatting is applied here.
        tvManagermoney.setText("金额: " + data.getMoney() + "元");

    }
}
