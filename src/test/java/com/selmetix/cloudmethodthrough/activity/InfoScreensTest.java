/*
 * Covers screens that need little from the server: submitting feedback to the stub server, opening
 * and closing the help page's eight answers, and the back arrow on ten static screens. Each test
 * opens its own activities, and only the feedback test starts and stops a server.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.app.Activity;
import android.view.View;

import com.selmetix.cloudmethodthrough.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.type;
import static com.selmetix.cloudmethodthrough.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback, help and the static screens.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        AppServer server = startServer();
        server.createAccount("13812345678", "abc123", 0, 0);
        signIn(server, "13812345678");
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        // Submitting with nothing typed leaves the screen open. The single toast counted at the
        // end shows that this attempt raised no toast either.
        click(feedback, R.id.bt_submit);
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.et_write, "录音下载太慢");
        click(feedback, R.id.bt_submit);
        // A successful submit shows its toast and closes the screen.
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        server.stop();
    }

    @Test
    public void eachHelpQuestionOpensAndClosesItsAnswer() {
        HelpDocumentationActivity help = Robolectric.setupActivity(HelpDocumentationActivity.class);
        // questions[i] toggles answers[i], so the two arrays must keep the same length and order.
        int[] questions = {R.id.tv_q1, R.id.tv_q2, R.id.tv_q3, R.id.tv_q4, R.id.tv_q5, R.id.tv_q6, R.id.tv_q7, R.id.tv_q8};
        int[] answers = {R.id.rl_rl, R.id.rl_r2, R.id.rl_r3, R.id.rl_r4, R.id.rl_r5, R.id.rl_r6, R.id.rl_r7, R.id.rl_r8};
        for (int i = 0; i < questions.length; i++) {
            View answer = help.findViewById(answers[i]);
            assertEquals(View.GONE, answer.getVisibility());
            // Each click toggles the answer, so two clicks leave it hidden again and the next pair
            // starts from the same state.
            click(help, questions[i]);
            assertEquals(View.VISIBLE, answer.getVisibility());
            click(help, questions[i]);
            assertEquals(View.GONE, answer.getVisibility());
        }
    }

    @Test
    public void staticScreensCloseWithTheirBackArrow() {
        Class<?>[] screens = {AboutActivity.class, HelpDocumentationActivity.class, FeedBackActivity.class,
                AgreementActivity.class, UserAgreementActivity.class, CallTheEvidenceActivity.class,
                ManagementOfNotarialDeedActivity.class, WebEvidenceActivity.class, AbstractEvidenceActivity.class,
                UplodingProxyActivity.class};
        // Each screen is started fresh. The class name is the assertion message, so a failure
        // names the screen whose back arrow did not close it.
        for (Class<?> screen : screens) {
            // asSubclass throws at once if an entry is not an Activity.
            Activity activity = Robolectric.setupActivity(screen.asSubclass(Activity.class));
            click(activity, R.id.iv_get_back);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
