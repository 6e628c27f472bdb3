/*
 * Shows recharge amounts as selectable rows with a check image and keeps a single selection in the
 * beans' flags. A tap reports the amount to the ItemClickListener given at construction, then
 * clears every flag, sets the tapped one and redraws the list.
 */
package com.selmetix.cloudmethodthrough.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.bean.RechargeBean;

import java.util.List;

public class RechargeAdapter extends BaseAdapter<RechargeBean> {

    /**
     * Set only in the constructor and called without a null check, so it must be non-null by the
     * time a row is tapped.
     */
    private ItemClickListener itemClickListener;

    public RechargeAdapter(@NonNull Context mContext, @NonNull List<RechargeBean> listData, @LayoutRes int layoutId, ItemClickListener itemClickListener) {
        super(mContext, listData, layoutId);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final RechargeBean data, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_name);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);

        // The amount string is shown with the yuan suffix, for example 50 becomes 50元.
        textView.setText(data.getmMoney()+"元");
        imageView.setVisibility(data.ismBoolean() ? View.VISIBLE : View.GONE);
        textView.setTextColor(data.ismBoolean() ? Color.BLACK : Color.GRAY);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the flags change, so if it reads the list it still sees
                // the previous selection.
                itemClickListener.itemClick(data.getmMoney());
                for (int i = 0; i < listData.size(); i++) {
                    listData.get(i).setmBoolean(false);
                }
                data.setmBoolean(true);
                notifyDataSetChanged();
            }
        });
    }

    public interface ItemClickListener {
        public void itemClick(String money);
    }


}
