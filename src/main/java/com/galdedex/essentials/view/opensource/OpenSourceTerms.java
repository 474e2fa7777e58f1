/*
 * Shows one open-source library's license. onCreate reads the library name from the "LIBNAME"
 * intent extra, then bindOpenSourceLicense loads an HTML asset named after it and renders it into
 * the text view, falling back to a string resource when the asset cannot be read. The name also
 * becomes the toolbar title, and any options item, Up included, finishes the activity.
 */
package com.galdedex.essentials.view.opensource;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class OpenSourceTerms extends AppCompatActivity {

    String TAG = "OpenSourceTerms";

    String clickedLibName;

    @BindView(R.id.licence_agreement_text)
    TextView licenceAgreementTextView;

    @BindView(R.id.open_source_terms_toolbar)
    Toolbar toolbar;

    @BindView(R.id.open_source_terms_toolbar_title)
    TextView toolbarTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_terms);

        ButterKnife.bind(this);

        clickedLibName = getIntent().getStringExtra("LIBNAME");
        Log.d(TAG, "selected library is: " + clickedLibName);

        // Needs both clickedLibName and the bound views, so it must follow ButterKnife.bind and
        // the extra read.
        bindOpenSourceLicense();
        toolbarTitleTextView.setText(clickedLibName);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void bindOpenSourceLicense() {
        try {
            String openSourceLicense = null;
            String language = SharedPrefsUtils.getStringPreference(this, "language");

            // Only a stored language of "en", in any case, picks the plain file; any other value
            // picks the "_de" variant, e.g. name "foo" with "de" opens "foo_de.html".
            if (language.equalsIgnoreCase("en")) {
                openSourceLicense = IOUtils.toString(getResources().getAssets().open(clickedLibName + ".html"));
            } else
                openSourceLicense = IOUtils.toString(getResources().getAssets().open(clickedLibName + "_de" + ".html"));

            licenceAgreementTextView.setText(Html.fromHtml(openSourceLicense));

        } catch (IOException e) {
            // Any read failure, such as a missing asset file, shows a fixed string instead and
            // logs the message.
            licenceAgreementTextView.setText(getResources().getString(R.string.codeoriginal));
            Log.d(TAG, "Exception Message: " + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
