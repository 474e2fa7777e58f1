/*
 * Shows the user's account details read from shared preferences: email, days left, threat database
 * version and licence key. It also offers an upgrade card that opens a choice between entering a
 * licence key and buying through Google Play. onCreate binds the views, fills them through
 * attachUserInfoToFields, creates the billing manager, then wires the card to showLicenceKey. The
 * activity is also the listener for the licence dialog's valid-licence callback.
 */
package com.galdedex.essentials.view.settings.useraccountinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.billing.GooglePlayBillingManager;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.licencekey.LicenceKeyDialog;

public class UserAccountInfoActivity extends AppCompatActivity implements LicenceKeyDialog.LicenceValidListner {
	public static final String TAG = UserAccountInfoActivity.class.getSimpleName();
	@BindView(R.id.user_account_reg_email)
	TextView registeredEmail;

	@BindView(R.id.user_account_reg_key)
	TextView registerationKey;

	@BindView(R.id.upgrade_licence)
	CardView mUpgradeLicence;

	@BindView(R.id.user_account_remaining_days)
	TextView remainingDays;

	@BindView(R.id.user_account_db_version)
	TextView dbVersion;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	private GooglePlayBillingManager googlePlayBillingManager;

	/**
	 * Launches this screen from any context; no extras are passed, so everything shown comes from
	 * shared preferences.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, UserAccountInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_account_info);
		ButterKnife.bind(this);
		Log.d(TAG, "onCreate: ");
		toolbar =(Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.user_account_info));
		changingToolbarTextStyle();
		attachUserInfoToFields();
		// The billing manager is built before the card's click listener is attached, so it already
		// exists whenever the Google Play button can be pressed.
		googlePlayBillingManager =new GooglePlayBillingManager(this,this);


		// This runs after attachUserInfoToFields, so the card ends up visible even in the case
		// where that method set it to GONE.
		mUpgradeLicence.setVisibility(View.VISIBLE);

		mUpgradeLicence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				showLicenceKey();
			}
		});


	}


	/**
	 * The positive button stores the renew_now flag, then opens LicenceKeyDialog with this
	 * activity as its listener. The negative button starts the Google Play purchase flow. Because
	 * the dialog is cancelable, closing it with back or an outside touch does neither.
	 */
	public void showLicenceKey() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.paid_feature)
				.setMessage(R.string.sub_msg)
				.setPositiveButton(getString(R.string.license_key), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						SharedPrefsUtils.setBooleanPreference(UserAccountInfoActivity.this, "renew_now", true);
						LicenceKeyDialog key = new LicenceKeyDialog(UserAccountInfoActivity.this);
						key.setOnLicenceValidListner(UserAccountInfoActivity.this);
						key.show();
					}
				})
				.setNegativeButton(getString(R.string.google_play), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						googlePlayBillingManager.startPurchaseFlow();
					}
				})
				.setCancelable(true)
				.create().show();


	}
	private void changingToolbarTextStyle() {

	}

	private void attachUserInfoToFields() {
		Log.d(TAG, "attachUserInfoToFields: "+SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION));
		registeredEmail.setText(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL));
		remainingDays.setText(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.DAYS_LEFT));
		// When no database version is stored, the field shows 1.0.0 instead.
		if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION) == null) {
			dbVersion.setText("1.0.0");
		} else {
			dbVersion.setText(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION));
		}
		// The key field depends on the stored licence. A value containing the text "null" shows "
		// - " and hides the upgrade card, and the trial key resource shows the free-trial label.
		// Any other value is shown as it is. An exception is printed, and the fields already set
		// keep their values.
		String licence = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.LICENCE_ENTERED);
		try{
			if (!licence.contains("null")) {
				if (licence.equals(getString(R.string.galdedex_trial_days_key))) {
					registerationKey.setText(getString(R.string.free_trial));
				} else {
					registerationKey.setText(licence);
				}
			} else {
				registerationKey.setText(" - ");
				mUpgradeLicence.setVisibility(View.GONE);

			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the up arrow enabled in onCreate, closes the screen.
		finish();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * LicenceKeyDialog calls this through the listener set in showLicenceKey; it takes no action
	 * here.
	 */
	@Override
	public void onValidLicence() {

	}
}
