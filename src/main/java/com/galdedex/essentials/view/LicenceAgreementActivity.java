/*
 * Shows a licence agreement screen in which the accept and decline buttons both just close the
 * activity, and neither choice is stored. ButterKnife fills the three view fields in onCreate.
 * After that, the activity itself serves as the one click listener for both buttons.
 */
package com.galdedex.essentials.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;

public class LicenceAgreementActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.licence_agreement_text)
    TextView mLicenceAgreementTextView;

    @BindView(R.id.accept_btn)
    TextView mAcceptBtn;

    @BindView(R.id.decline_btn)
    TextView mDeclineBtn;

    public static void start(Context context) {
        Intent intent = new Intent(context, LicenceAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licence_agreement);
        // Binding must come after setContentView, because the lookups search the layout that was
        // just inflated. The two setOnClickListener calls below need those fields to be non-null.
        ButterKnife.bind(this);
        mAcceptBtn.setOnClickListener(this);
        mDeclineBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // shown from the settings screen to read the agreement: accept or decline closes it
        finish();
    }
}
