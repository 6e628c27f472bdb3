/*
 * Shows a fixed list of eight questions, each of which expands or collapses its answer panel when
 * tapped. One click handler pairs each question TextView with its LinearLayout panel. It toggles
 * the panel between GONE and VISIBLE and swaps the question's right-hand icon between two images
 * to match. Panel state lives only in view visibility, and nothing is saved or loaded.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseActivity;

public class HelpDocumentationActivity extends BaseActivity {

    @BindView(R.id.iv_get_back)
    ImageView ivGetBack;
    /**
     * Question rows, one for each answer panel below, in the same order.
     */
    @BindView(R.id.tv_q1)
    TextView mTvQ1;
    @BindView(R.id.tv_q2)
    TextView mTvQ2;
    @BindView(R.id.tv_q3)
    TextView mTvQ3;
    @BindView(R.id.tv_q4)
    TextView mTvQ4;
    @BindView(R.id.tv_q5)
    TextView mTvQ5;
    @BindView(R.id.tv_q6)
    TextView mTvQ6;
    @BindView(R.id.tv_q7)
    TextView mTvQ7;
    @BindView(R.id.tv_q8)
    TextView mTvQ8;
    /**
     * Answer panels; the first is bound to rl_rl, not rl_r1, and pairs with tv_q1.
     */
    @BindView(R.id.rl_rl)
    LinearLayout mRlRl;
    @BindView(R.id.rl_r2)
    LinearLayout mRlR2;
    @BindView(R.id.rl_r3)
    LinearLayout mRlR3;
    @BindView(R.id.rl_r4)
    LinearLayout mRlR4;
    @BindView(R.id.rl_r5)
    LinearLayout mRlR5;
    @BindView(R.id.rl_r6)
    LinearLayout mRlR6;
    @BindView(R.id.rl_r7)
    LinearLayout mRlR7;
    @BindView(R.id.rl_r8)
    LinearLayout mRlR8;

    @Override
    protected int getLayoutId() {
        return R.layout.help_documentation;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, so every panel starts with the visibility set in the layout.
        setContentView(R.layout.help_documentation);
        ButterKnife.bind(this);


    }

    /**
     * A single handler serves all eight questions; the switch picks the panel and question view by
     * the clicked id.
     */
    @OnClick({R.id.tv_q1, R.id.tv_q2, R.id.tv_q3, R.id.tv_q4, R.id.tv_q5, R.id.tv_q6, R.id.tv_q7, R.id.tv_q8})
    public void onClick(View view) {
        // Reused across cases; each branch loads its own drawable before using it.
        Drawable dra;
        switch (view.getId()) {
            case R.id.tv_q1:
                // Only GONE counts as collapsed; a panel in any other state, including INVISIBLE,
                // is set to GONE on the tap.
                if (mRlRl.getVisibility() == View.GONE) {
                    mRlRl.setVisibility(View.VISIBLE);
                    // wtwd_xxjt is the icon shown while a panel is open.
                    dra = getResources().getDrawable(R.mipmap.wtwd_xxjt);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; with empty bounds the icon would not show.
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    // Only the right slot is set, and the left, top and bottom slots are cleared
                    // to null.
                    mTvQ1.setCompoundDrawables(null, null, dra, null);
                } else {
                    mRlRl.setVisibility(View.GONE);
                    // wd_xy is the icon shown while a panel is closed.
                    dra = getResources().getDrawable(R.mipmap.wd_xy);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ1.setCompoundDrawables(null, null, dra, null);
                }
                break;
            case R.id.tv_q2:
                // Same toggle for question 2 and panel rl_r2; each case below repeats it for its
                // own pair.
                if (mRlR2.getVisibility() == View.GONE) {
                    mRlR2.setVisibility(View.VISIBLE);
                    dra = getResources().getDrawable(R.mipmap.wtwd_xxjt);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ2.setCompoundDrawables(null, null, dra, null);
                } else {
                    mRlR2.setVisibility(View.GONE);
                    dra = getResources().getDrawable(R.mipmap.wd_xy);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ2.setCompoundDrawables(null, null, dra, null);
                }
                break;
            case R.id.tv_q3:
                if (mRlR3.getVisibility() == View.GONE) {
                    mRlR3.setVisibility(View.VISIBLE);
                    dra = getResources().getDrawable(R.mipmap.wtwd_xxjt);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ3.setCompoundDrawables(null, null, dra, null);
                } else {
                    mRlR3.setVisibility(View.GONE);
                    dra = getResources().getDrawable(R.mipmap.wd_xy);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ3.setCompoundDrawables(null, null, dra, null);
                }
                break;
            case R.id.tv_q4:
                if (mRlR4.getVisibility() == View.GONE) {
                    mRlR4.setVisibility(View.VISIBLE);
                    dra = getResources().getDrawable(R.mipmap.wtwd_xxjt);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ4.setCompoundDrawables(null, null, dra, null);
                } else {
                    mRlR4.setVisibility(View.GONE);
                    dra = getResources().getDrawable(R.mipmap.wd_xy);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ4.setCompoundDrawables(null, null, dra, null);
                }
                break;
            case R.id.tv_q5:
                if (mRlR5.getVisibility() == View.GONE) {
                    mRlR5.setVisibility(View.VISIBLE);
                    dra = getResources().getDrawable(R.mipmap.wtwd_xxjt);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ5.setCompoundDrawables(null, null, dra, null);
                } else {
                    mRlR5.setVisibility(View.GONE);
                    dra = getResources().getDrawable(R.mipmap.wd_xy);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ5.setCompoundDrawables(null, null, dra, null);
                }
                break;
            case R.id.tv_q6:
                if (mRlR6.getVisibility() == View.GONE) {
                    mRlR6.setVisibility(View.VISIBLE);
                    dra = getResources().getDrawable(R.mipmap.wtwd_xxjt);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ6.setCompoundDrawables(null, null, dra, null);
                } else {
                    mRlR6.setVisibility(View.GONE);
                    dra = getResources().getDrawable(R.mipmap.wd_xy);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ6.setCompoundDrawables(null, null, dra, null);
                }
                break;
            case R.id.tv_q7:
                if (mRlR7.getVisibility() == View.GONE) {
                    mRlR7.setVisibility(View.VISIBLE);
                    dra = getResources().getDrawable(R.mipmap.wtwd_xxjt);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ7.setCompoundDrawables(null, null, dra, null);
                } else {
                    mRlR7.setVisibility(View.GONE);
                    dra = getResources().getDrawable(R.mipmap.wd_xy);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ7.setCompoundDrawables(null, null, dra, null);
                }
                break;
            case R.id.tv_q8:
                // Last pair; a new question needs its id in the @OnClick list as well as a case
                // here.
                if (mRlR8.getVisibility() == View.GONE) {
                    mRlR8.setVisibility(View.VISIBLE);
                    dra = getResources().getDrawable(R.mipmap.wtwd_xxjt);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ8.setCompoundDrawables(null, null, dra, null);
                } else {
                    mRlR8.setVisibility(View.GONE);
                    dra = getResources().getDrawable(R.mipmap.wd_xy);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    mTvQ8.setCompoundDrawables(null, null, dra, null);
                }
                break;
        }
    }

    @OnClick(R.id.iv_get_back)
    public void onViewClicked() {
        finish();
    }
}
