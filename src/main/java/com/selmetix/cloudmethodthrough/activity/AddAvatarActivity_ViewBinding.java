/*
 * Wires AddAvatarActivity's views and click handlers to the view tree and undoes that wiring on
 * unbind. The constructor looks up each view by id and casts it into the target's fields. It keeps
 * the two clickable views so their listeners can be removed later. unbind clears the target's
 * fields and listeners and can run only once.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;

public class AddAvatarActivity_ViewBinding implements Unbinder {
    private AddAvatarActivity target;

    private View tvAddView;
    private View ivGetBackView;

    @UiThread
    public AddAvatarActivity_ViewBinding(AddAvatarActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAvatarActivity_ViewBinding(final AddAvatarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is missing, so a layout
        // without tv_add fails here at bind time.
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onClick'");
        target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
        // Kept only so unbind can detach the listener.
        tvAddView = view;
        // The debouncing listener drops further clicks until the current one has been handled,
        // which stops double taps from calling onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvHeadSculpture = Utils.findRequiredViewAsType(source, R.id.iv_head_sculpture, "field 'mIvHeadSculpture'", ImageView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
        target.mRlDi = Utils.findRequiredViewAsType(source, R.id.rl_di, "field 'mRlDi'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_get_back, "field 'ivGetBack' and method 'onViewClicked'");
        target.ivGetBack = Utils.castView(view, R.id.iv_get_back, "field 'ivGetBack'", ImageView.class);
        ivGetBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAvatarActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAdd = null;
        target.mIvHeadSculpture = null;
        target.mTvCancel = null;
        target.mTvFinish = null;
        target.mRlDi = null;
        target.ivGetBack = null;

        // Removing the listeners drops their references to the activity, so it can be collected
        // after unbind.
        tvAddView.setOnClickListener(null);
        tvAddView = null;
        ivGetBackView.setOnClickListener(null);
        ivGetBackView = null;
    }
}
