/*
 * Binds call-evidence records to rows showing serial number, called number, save time, remark and
 * an operate button whose label and colours depend on whether the record is downloaded. The
 * button's touch listener switches to a filled style on press and back to the border style on any
 * other event. It forwards the press to the single listener set through
 * setOnItemOperateClickListener. Until that listener is set, a press only changes the button's
 * style.
 */
package com.selmetix.cloudmethodthrough.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.bean.RecordEvidenceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallEvidenceAdapter extends BaseAdapter<RecordEvidenceBean.DataBean.RecordBean> {
    public CallEvidenceAdapter(@NonNull Context mContext, @NonNull List<RecordEvidenceBean.DataBean.RecordBean> listData, @LayoutRes int layoutId) {
        super(mContext, listData, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final RecordEvidenceBean.DataBean.RecordBean data, final int position) {
        TextView tvSerialNum = (TextView) holder.getView(R.id.tv_serial_number);
        TextView tvCallNum = (TextView) holder.getView(R.id.tv_called);
        TextView tvTime = (TextView) holder.getView(R.id.tv_save_time);
        TextView tvRemark = (TextView) holder.getView(R.id.tv_remark);
        final TextView tvOperate = (TextView) holder.getView(R.id.tv_operate);

        tvSerialNum.setText(data.getIid());
        tvCallNum.setText("被叫号：" + data.getCalled());

        // As on the detail screen, the time shows from getEtime when it is set. Appending "000"
        // turns a seconds value into milliseconds, e.g. "1500000000" becomes 1500000000000. A
        // non-numeric etime makes parseLong throw.
        if (StringUtils.isEmpty(data.getEtime())) tvTime.setText("存证时间：");
        else tvTime.setText("存证时间：" + TimeUtils.date2String(new Date(Long.parseLong(data.getEtime() + "000")), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")));

        // A null or empty description shows only the label, so the text null never appears.
        tvRemark.setText("备注：" + (StringUtils.isEmpty(data.getDescripe()) ? "" : data.getDescripe()));

        // Downloaded records offer reading in red, others offer downloading in lime green; the
        // touch listener restores these same pairs, so any change here must be mirrored there.
        if (data.isDownload()) {
            tvOperate.setText("读取");
            tvOperate.setTextColor(mContext.getResources().getColor(R.color.red));
            tvOperate.setBackgroundResource(R.drawable.oval_border_red_3dp);
        } else {
            tvOperate.setText("下载");
            tvOperate.setTextColor(mContext.getResources().getColor(R.color.limegreen));
            tvOperate.setBackgroundResource(R.drawable.oval_border_green_3dp);
        }

        // 按下时切换为实心样式并触发回调，其余触控事件恢复边框样式
        tvOperate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN fires the callback, so the operation runs on press; moving off
                // or cancelling afterwards does not undo it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (data.isDownload()) {
                        tvOperate.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvOperate.setBackgroundResource(R.drawable.oval_bg_red_3dp);
                    } else {
                        tvOperate.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvOperate.setBackgroundResource(R.drawable.oval_bg_green_3dp);
                    }

                    // The position is the adapter index captured when this row was bound.
                    if (onItemOperateClickListener != null) onItemOperateClickListener.onOperateClick(position);

                } else {
                    // Every event other than down, including move, up and cancel, restores the
                    // border style of the row's current state.
                    if (data.isDownload()) {
                        tvOperate.setTextColor(mContext.getResources().getColor(R.color.red));
                        tvOperate.setBackgroundResource(R.drawable.oval_border_red_3dp);
                    } else {
                        tvOperate.setTextColor(mContext.getResources().getColor(R.color.limegreen));
                        tvOperate.setBackgroundResource(R.drawable.oval_border_green_3dp);
                    }
                }
                // Returning true consumes every event, so the view runs no click handling of its
                // own and the whole touch sequence stays with this listener.
                return true;
            }
        });

    }

    /**
     * One listener shared by all rows; it stays null until setOnItemOperateClickListener is
     * called.
     */
    private OnItemOperateClickListener onItemOperateClickListener;
    public interface OnItemOperateClickListener {
        void onOperateClick(int position);
    }
    public void setOnItemOperateClickListener(OnItemOperateClickListener onItemOperateClickListener) {
        this.onItemOperateClickListener = onItemOperateClickListener;
    }
}
