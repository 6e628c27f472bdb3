/*
 * Connects TakePhoneFragment to its layout. The constructor looks up the number display and input
 * layout into the fragment's fields. It then finds the twelve keypad keys, the delete key and the
 * call button, and attaches to each a debouncing listener that calls the matching fragment method.
 * Each clicked view is kept in a field so unbind can detach its listener and clear every
 * reference. unbind may succeed only once; the target field doubles as the flag for that.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmetix.cloudmethodthrough.R;

public class TakePhoneFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind. A null here means the bindings were
     * already released.
     */
    private TakePhoneFragment target;

    /**
     * Each of these fourteen views is kept only so that unbind can remove its click listener
     * later.
     */
    private View ivOne;
    private View ivTwo;
    private View ivThree;
    private View ivFour;
    private View ivFive;
    private View ivSix;
    private View ivSeven;
    private View ivEight;
    private View ivNine;
    private View ivAsterisk;
    private View ivZero;
    private View ivPoundSign;
    private View ivDelete;
    private View btCall;

    @UiThread
    public TakePhoneFragment_ViewBinding(final TakePhoneFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. The quoted description names the field in that error.
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.rlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rlInput'", RelativeLayout.class);
        View view;
        // The same local view variable is reused for each lookup. Every result is also copied into
        // its own field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.iv_one, "method 'oneNumber'");
        ivOne = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances. A second tap
        // arriving before the first is released is dropped, so quick double taps on a key add one
        // digit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oneNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_two, "method 'twoNumber'");
        ivTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.twoNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_three, "method 'threeNumber'");
        ivThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.threeNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_four, "method 'fourNumber'");
        ivFour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fourNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_five, "method 'fiveNumber'");
        ivFive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fiveNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_six, "method 'sixNumber'");
        ivSix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sixNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_seven, "method 'sevenNumber'");
        ivSeven = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sevenNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_eight, "method 'eightNumber'");
        ivEight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eightNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_nine, "method 'nineNumber'");
        ivNine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nineNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_asterisk, "method 'asterisk'");
        ivAsterisk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.asterisk();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zero, "method 'zeroNumber'");
        ivZero = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zeroNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pound_sign, "method 'poundSign'");
        ivPoundSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.poundSign();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'delete'");
        ivDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        // The call button goes through the same debouncing. A rapid double press therefore reaches
        // CallPhone once, not as two record requests.
        view = Utils.findRequiredView(source, R.id.bt_call, "method 'CallPhone'");
        btCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.CallPhone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local before nulling the field, so the fragment's fields can
        // still be cleared after the guard is set.
        TakePhoneFragment target = this.target;
        if (target == null) {
            // A second unbind call, or one after another release, lands here rather than failing
            // on the null views below.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these fields keeps the fragment from holding views after its view hierarchy is
        // destroyed.
        target.tvPhoneNumber = null;
        target.rlInput = null;

        // Removing the listener drops the view's reference to the anonymous listener and, through
        // it, to the fragment.
        ivOne.setOnClickListener(null);
        ivOne = null;
        ivTwo.setOnClickListener(null);
        ivTwo = null;
        ivThree.setOnClickListener(null);
        ivThree = null;
        ivFour.setOnClickListener(null);
        ivFour = null;
        ivFive.setOnClickListener(null);
        ivFive = null;
        ivSix.setOnClickListener(null);
        ivSix = null;
        ivSeven.setOnClickListener(null);
        ivSeven = null;
        ivEight.setOnClickListener(null);
        ivEight = null;
        ivNine.setOnClickListener(null);
        ivNine = null;
        ivAsterisk.setOnClickListener(null);
        ivAsterisk = null;
        ivZero.setOnClickListener(null);
        ivZero = null;
        ivPoundSign.setOnClickListener(null);
        ivPoundSign = null;
        ivDelete.setOnClickListener(null);
        ivDelete = null;
        btCall.setOnClickListener(null);
        btCall = null;
    }
}
