/*
 * Connects PersonalPhotoUplodingActivity to its layout: the constructor looks up each view by id,
 * assigns it to the matching field, and routes clicks on five views to target.onClick. It keeps
 * those five clickable views in its own fields so unbind can remove their listeners. unbind clears
 * every bound field on the activity and may run only once.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;

public class PersonalPhotoUplodingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks this binding as already released.
     */
    private PersonalPhotoUplodingActivity target;

    /**
     * The five clickable views are kept here so unbind can detach their listeners after the fields
     * on target are cleared.
     */
    private View view2131624134;
    private View view2131624173;
    private View view2131624175;
    private View view2131624177;
    private View view2131624179;

    @UiThread
    public PersonalPhotoUplodingActivity_ViewBinding(PersonalPhotoUplodingActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalPhotoUplodingActivity_ViewBinding(final PersonalPhotoUplodingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, and its message includes the quoted
        // description, so a layout that lacks any of these views fails at binding rather than
        // later.
        view = Utils.findRequiredView(source, R.id.apply_iv_back, "field 'mApplyIvBack' and method 'onClick'");
        target.mApplyIvBack = Utils.castView(view, R.id.apply_iv_back, "field 'mApplyIvBack'", ImageView.class);
        view2131624134 = view;
        // The debouncing listener filters rapid repeated clicks before passing the click on to the
        // activity's single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound without a click listener, so it is not stored for unbind.
        target.mApplyIvPic = Utils.findRequiredViewAsType(source, R.id.apply_iv_pic, "field 'mApplyIvPic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.person_positive_photo, "field 'mPersonPositivePhoto' and method 'onClick'");
        target.mPersonPositivePhoto = Utils.castView(view, R.id.person_positive_photo, "field 'mPersonPositivePhoto'", ImageView.class);
        view2131624173 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_reverse_photo, "field 'mPersonReversePhoto' and method 'onClick'");
        target.mPersonReversePhoto = Utils.castView(view, R.id.person_reverse_photo, "field 'mPersonReversePhoto'", ImageView.class);
        view2131624175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_hold_photo, "field 'mPersonHoldPhoto' and method 'onClick'");
        target.mPersonHoldPhoto = Utils.castView(view, R.id.person_hold_photo, "field 'mPersonHoldPhoto'", ImageView.class);
        view2131624177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_photo_next, "field 'mPersonPhotoNext' and method 'onClick'");
        target.mPersonPhotoNext = Utils.castView(view, R.id.person_photo_next, "field 'mPersonPhotoNext'", TextView.class);
        view2131624179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The three text views are bound only as fields; no clicks are routed from them.
        target.mApplyUplodingPicOne = Utils.findRequiredViewAsType(source, R.id.apply_uploding_pic_one, "field 'mApplyUplodingPicOne'", TextView.class);
        target.mApplyUplodingPicTwo = Utils.findRequiredViewAsType(source, R.id.apply_uploding_pic_two, "field 'mApplyUplodingPicTwo'", TextView.class);
        target.mApplyUplodingPicThree = Utils.findRequiredViewAsType(source, R.id.apply_uploding_pic_three, "field 'mApplyUplodingPicThree'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalPhotoUplodingActivity target = this.target;
        // A second unbind throws here instead of failing later on views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mApplyIvBack = null;
        target.mApplyIvPic = null;
        target.mPersonPositivePhoto = null;
        target.mPersonReversePhoto = null;
        target.mPersonHoldPhoto = null;
        target.mPersonPhotoNext = null;
        target.mApplyUplodingPicOne = null;
        target.mApplyUplodingPicTwo = null;
        target.mApplyUplodingPicThree = null;

        // Listeners are removed so the views no longer refer to target after unbinding.
        view2131624134.setOnClickListener(null);
        view2131624134 = null;
        view2131624173.setOnClickListener(null);
        view2131624173 = null;
        view2131624175.setOnClickListener(null);
        view2131624175 = null;
        view2131624177.setOnClickListener(null);
        view2131624177 = null;
        view2131624179.setOnClickListener(null);
        view2131624179 = null;
    }
}
