package net.garvalor.dotpict;

import static org.junit.Assert.*;

import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.garvalor.dotpict.activities.InquiryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InquiryActivityTest extends AppTest {

    private InquiryActivity mActivity = Robolectric.setupActivity(InquiryActivity.class);

    private void send(String text) {
        ((EditText) mActivity.findViewById(R.id.feedbackForm)).setText(text);
        mActivity.findViewById(R.id.feedbackButton).performClick();
        idle();
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        System.setOut(new PrintStream(received, true));
        try {
            send("Nice app");
            waitUntil(mActivity::isFinishing);
        } finally {
            System.setOut(out);
        }
        assertTrue(received.toString().contains("POST /feedback text=Nice%20app"));
        assertToast(R.string.inquiry_feedback_succeeded);
        assertEquals("misc event: feedback", ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    @Test
    public void emptyTextServerErrorAndNoNetworkAreShown() throws Exception {
        send("");
        assertToast(R.string.inquiry_feedback_form_error);
        mServer.stop(0);
        send("Nice app");
        waitUntil(() -> mActivity.findViewById(R.id.feedbackButton).isEnabled());
        assertToast(R.string.error_server);
        assertFalse(mActivity.isFinishing());
        disconnect();
        send("Nice app");
        assertToast(R.string.error_network_connectivity);
    }
}
