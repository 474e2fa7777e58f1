/*
 * Hosts the activity_scanner_test layout and binds its progress and start text views through
 * ButterKnife when created; the billing key and billing fields are declared but never read or
 * assigned here.
 */
package com.galdedex.essentials.view.scan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.galdedex.essentials.R;
import com.galdedex.essentials.billing.GooglePlayBillingManager;

public class ScannerTest extends AppCompatActivity {

    String TAG = "ScannerTest";
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private BillingClient billingClient;
    private GooglePlayBillingManager googlePlayBillingManager;

    @BindView(R.id.progress)
    TextView progress;
    @BindView(R.id.start)
    TextView start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_test);
        // Binding has to come after setContentView, because ButterKnife looks up the annotated
        // view ids in the layout already inflated into the window.
        ButterKnife.bind(this);
    }
}
