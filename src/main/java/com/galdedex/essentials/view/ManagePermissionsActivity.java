package com.galdedex.essentials.view;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.utils.SharedPrefsUtils;

/**
 * Shows, one switch each, whether the app holds location, device admin, usage access and overlay,
 * and the anti-theft front camera choice. A switch or row opens the system screen that grants the
 * permission; the switches always show the state actually held.
 */
public class ManagePermissionsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int LOCATION_REQUEST_CODE = 1301;

    @BindView(R.id.tv_manage_app_permissions)
    TextView mTextViewAppPermissions;
    @BindView(R.id.sw_local_prm)
    SwitchCompat mSwLocalPerm;
    @BindView(R.id.sw_admin_perm_mng)
    SwitchCompat mSwAdminPerm;
    @BindView(R.id.sw_appusage_perm_mng)
    SwitchCompat mSwAppUsagePerm;
    @BindView(R.id.sw_overlay_perm_mng)
    SwitchCompat mSwOverlayPerm;
    @BindView(R.id.tv_admin_permissions)
    TextView mTextViewDeviceAdmin;
    @BindView(R.id.tv_overlay_permissions)
    TextView mTextViewAppOverlay;
    @BindView(R.id.tv_manage_permissions_app_usage)
    TextView mTextViewAppUsage;
    @BindView(R.id.tv_manage_permissions_autostart)
    TextView mTextViewAutoStart;
    @BindView(R.id.tv_manage_permissions_freeze)
    TextView mTextViewEnergySaver;
    @BindView(R.id.tv_dnd_permissions)
    TextView mTextViewDndPermission;
    @BindView(R.id.sw_camerAangleAntiTheft)
    SwitchCompat mSwitchCompatAntiTheftCamera;

    private ComponentName mDeviceAdmin;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ManagePermissionsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_permissions);
        ButterKnife.bind(this);
        mDeviceAdmin = new ComponentName(this, GaldeDexDeviceAdminReceiver.class);
        for (View view : new View[]{mTextViewAppPermissions, mSwLocalPerm, mSwAdminPerm, mSwAppUsagePerm, mSwOverlayPerm,
                mTextViewDeviceAdmin, mTextViewAppOverlay, mTextViewAppUsage, mTextViewAutoStart, mTextViewEnergySaver,
                mTextViewDndPermission, mSwitchCompatAntiTheftCamera}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPermissionStates();
    }

    private void showPermissionStates() {
        mSwLocalPerm.setChecked(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        mSwAdminPerm.setChecked(((DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(mDeviceAdmin));
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        mSwAppUsagePerm.setChecked(appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED);
        mSwOverlayPerm.setChecked(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this));
        // The anti-theft camera takes the intruder's picture with the front camera unless this is off
        mSwitchCompatAntiTheftCamera.setChecked(SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.FRONT_CAMERA_PIC, true));
    }

    @Override
    public void onClick(View view) {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        switch (view.getId()) {
            case R.id.sw_local_prm:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
                } else {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));
                }
                break;
            case R.id.sw_admin_perm_mng:
            case R.id.tv_admin_permissions:
                if (!((DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(mDeviceAdmin)) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.admin_permission_msg));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                }
                break;
            case R.id.sw_appusage_perm_mng:
            case R.id.tv_manage_permissions_app_usage:
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                break;
            case R.id.sw_overlay_perm_mng:
            case R.id.tv_overlay_permissions:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri));
                }
                break;
            case R.id.sw_camerAangleAntiTheft:
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.FRONT_CAMERA_PIC, mSwitchCompatAntiTheftCamera.isChecked());
                break;
            case R.id.tv_manage_permissions_freeze:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                }
                break;
            case R.id.tv_dnd_permissions:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                }
                break;
            default:
                // app permissions and autostart: the app's own page in the system settings
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));
                break;
        }
        // a click toggles a switch by itself: it shows the state held until the system screen grants it
        showPermissionStates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        showPermissionStates();
    }
}
