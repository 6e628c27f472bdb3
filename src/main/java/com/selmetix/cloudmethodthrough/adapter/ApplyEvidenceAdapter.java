/*
 * Binds each ApplyEvidenceBean to a row with a name label and a check image, and keeps a single
 * selection across the list. A tap clears the flag on every bean, sets it on the tapped one and
 * redraws all rows, so the beans' flags are the only selection state.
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
import com.selmetix.cloudmethodthrough.bean.ApplyEvidenceBean;

import java.util.List;

public class ApplyEvidenceAdapter extends BaseAdapter<ApplyEvidenceBean> {

    public ApplyEvidenceAdapter(@NonNull Context mContext, @NonNull List<ApplyEvidenceBean> listData, @LayoutRes int layoutId) {
        super(mContext, listData, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final ApplyEvidenceBean data, final int position) {
        final TextView textView = (TextView) holder.getView(R.id.tv_name);
        final ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);

        textView.setText(data.getMcontract());
        // A selected row shows the image with black text; an unselected row hides it with GONE, so
        // it takes no space, and its text turns grey.
        imageView.setVisibility(data.isMboolean() ? View.VISIBLE : View.GONE);
        textView.setTextColor(data.isMboolean() ? Color.BLACK : Color.GRAY);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 单选：清除其他项的选中状态后选中当前项
                for (int i = 0; i < listData.size(); i++) {
                    listData.get(i).setMboolean(false);
                }
                data.setMboolean(true);
                // A full refresh is needed because the previously selected row may be anywhere in
                // the list and must be rebound to grey.
                notifyDataSetChanged();
            }
        });
    }

}
