/*
 * Sends free-text feedback to the server. An empty form or a missing network only shows a toast.
 * Otherwise the button is disabled while the request runs on a new thread, and results are
 * delivered on the main thread. Success closes the screen, logs an analytics event and thanks the
 * user; failure shows a server error and re-enables the button.
 */
package net.garvalor.dotpict.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.garvalor.dotpict.R;
import net.garvalor.dotpict.temp.DotpictApiClient;
import net.garvalor.dotpict.utils.AnalyticsUtils;
import net.garvalor.dotpict.utils.NetworkUtilis;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InquiryActivity extends BaseActivity {
    /**
     * Holds the feedback request's subscription so onDestroy can drop it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Bind(R.id.feedbackForm) EditText mFeedbackForm;
    @Bind(R.id.feedbackButton) Button mFeedBackButton;

    @Override
    protected void onDestroy() {
        // Clearing before unbinding stops a late response from touching the button or showing
        // toasts after the views are released.
        mCompositeSubscription.clear();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        ButterKnife.bind(this);

        setupActionBar(getString(R.string.actionbar_title_feedback));
    }

    @OnClick(R.id.feedbackButton)
    public void feedback() {
        Editable form = mFeedbackForm.getText();

        // TextUtils.isEmpty treats both null and zero-length text as empty, so no request is sent
        // for a blank form.
        if (TextUtils.isEmpty(form)) {
            Toast.makeText(this, getString(R.string.inquiry_feedback_form_error), Toast.LENGTH_LONG).show();
        } else {
            if (NetworkUtilis.isNetworkConnected()) {
                // Disabling the button stops repeated taps from sending the same feedback twice
                // while the request is pending.
                mFeedBackButton.setEnabled(false);

                mCompositeSubscription.add(
                    DotpictApiClient.getInstance().service.postFeedback(form.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                finish();
                                AnalyticsUtils.logMiscEvent("feedback");
                                Toast.makeText(InquiryActivity.this, getString(R.string.inquiry_feedback_succeeded), Toast.LENGTH_LONG).show();
                            }
                        },
                        new Action1<Throwable> () {
                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(InquiryActivity.this, getString(R.string.error_server), Toast.LENGTH_LONG).show();
                                // Re-enabling the button lets the user retry after a failure.
                                mFeedBackButton.setEnabled(true);
                            }
                        }
                    )
                );
            } else {
                Toast.makeText(this, getString(R.string.error_network_connectivity), Toast.LENGTH_LONG).show();
            }
        }

    }
}
