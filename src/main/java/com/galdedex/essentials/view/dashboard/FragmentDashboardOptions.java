package com.galdedex.essentials.view.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galdedex.essentials.R;
import com.galdedex.essentials.view.anti_theft.AntiTheftActivity;
import com.galdedex.essentials.view.notification_manager.NotificationManagerActivity;
import com.galdedex.essentials.view.applocker.AppLockerActivity;
import com.galdedex.essentials.view.appsanalyser.AppsAnalyserActivity;
import com.galdedex.essentials.view.backupapps.BackupAppsActivity;
import com.galdedex.essentials.view.booster.BoosterActivity;
import com.galdedex.essentials.view.backupdata.BackupDataActivity;
import com.galdedex.essentials.view.callblocker.CallBlockerActivity;
import com.galdedex.essentials.view.encryption.EncryptionActivity;
import com.galdedex.essentials.view.trackingrecovery.TrackingAndRecoveryActivity;

/**
 * One page of the dashboard's options: three features, chosen by the page index "pos".
 */
public class FragmentDashboardOptions extends Fragment implements View.OnClickListener {

    private static final int[] OPTION_TITLES = {
            R.string.booster, R.string.apps_analyser, R.string.notification_manager,
            R.string.anti_theft, R.string.tracking_recovery, R.string.app_locker,
            R.string.call_blocker, R.string.backup, R.string.encryption};
    private static final int[] OPTION_ICONS = {
            R.drawable.ic_option_booster, R.drawable.ic_option_apps_analyser, R.drawable.ic_option_notification_manager,
            R.drawable.ic_option_anti_theft, R.drawable.ic_option_tracking_recovery, R.drawable.ic_option_app_locker,
            R.drawable.ic_option_call_blocker, R.drawable.ic_option_backup, R.drawable.ic_option_encryption};

    private Unbinder unbinder;

    @BindView(R.id.fragment_dashboard_op_one)
    ImageView mOpOne;
    @BindView(R.id.fragment_dashboard_op_one_text)
    TextView mOpOneText;
    @BindView(R.id.fragment_dashboard_op_two)
    ImageView mOpTwo;
    @BindView(R.id.fragment_dashboard_op_two_text)
    TextView mOpTwoText;
    @BindView(R.id.fragment_dashboard_op_three)
    ImageView mOpThree;
    @BindView(R.id.fragment_dashboard_op_three_text)
    TextView mOpThreeText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_options, container, false);
        unbinder = ButterKnife.bind(this, view);
        int first = getArguments().getInt("pos") * 3;
        ImageView[] options = {mOpOne, mOpTwo, mOpThree};
        TextView[] titles = {mOpOneText, mOpTwoText, mOpThreeText};
        for (int i = 0; i < 3; i++) {
            options[i].setImageResource(OPTION_ICONS[first + i]);
            options[i].setTag(first + i);
            options[i].setOnClickListener(this);
            titles[i].setText(OPTION_TITLES[first + i]);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Opens the feature of the tapped option, by its index in OPTION_TITLES.
     */
    @Override
    public void onClick(View view) {
        switch ((int) view.getTag()) {
            case 0: // booster
                BoosterActivity.start(getContext());
                break;
            case 1: // apps analyser
                AppsAnalyserActivity.start(getContext());
                break;
            case 2: // notification manager
                NotificationManagerActivity.start(getContext());
                break;
            case 3: // anti-theft
                AntiTheftActivity.start(getContext());
                break;
            case 4: // tracking and recovery
                TrackingAndRecoveryActivity.start(getContext());
                break;
            case 5: // app locker
                AppLockerActivity.open(getContext());
                break;
            case 6: // call blocker
                CallBlockerActivity.start(getContext());
                break;
            case 7: // backup: apps or data
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.backup)
                        .setItems(new CharSequence[]{getString(R.string.backup_apps), getString(R.string.backup_data)},
                                (dialog, which) -> {
                                    if (which == 0) {
                                        BackupAppsActivity.start(getContext());
                                    } else {
                                        BackupDataActivity.start(getContext());
                                    }
                                })
                        .show();
                break;
            case 8: // encryption
                EncryptionActivity.start(getContext());
                break;
        }
    }
}
