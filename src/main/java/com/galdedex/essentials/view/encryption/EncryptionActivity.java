package com.galdedex.essentials.view.encryption;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.encryption.RealmHistoryEncryption;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import io.realm.Realm;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts or decrypts the picked files with AES under a key made from the account password, and
 * logs each one as a RealmHistoryEncryption. An encrypted file is "<name>.enc": a random 12-byte
 * IV, then the AES-GCM ciphertext and tag, so a wrong key or a file that is not encrypted fails.
 */
public class EncryptionActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "actEncryption";
    private static final int PICK_FILES_REQUEST_CODE = 11;
    private static final int IV_LENGTH = 12;
    private static final String ENCRYPTED_EXTENSION = ".enc";

    @BindView(R.id.scrl_view_encryption_activity)
    NestedScrollView mScrollView;
    @BindView(R.id.activity_encryption_select_files_btn)
    TextView mSelectFilesButton;
    @BindView(R.id.activity_encryption_encryption_button)
    Button mEncryptionButton;
    @BindView(R.id.activity_encryption_decryption_button)
    Button mDecryptionButton;
    @BindView(R.id.activity_encryption_keep_original_checkbox)
    AppCompatCheckBox mKeepOriginalCheckBox;
    @BindView(R.id.clearLoglHistory)
    TextView mClearLog;
    @BindView(R.id.activity_encryption_layout_encryption)
    LinearLayout mLinearLayoutEncryption;
    @BindView(R.id.activity_encryption_total_history_count)
    TextView mTotalLogCount;
    @BindView(R.id.activity_encryption_recycler_view)
    RecyclerView mLogEncryptionRecyclerView;
    @BindView(R.id.activity_encryption_log_view)
    LinearLayout mLogViewLayout;

    private final List<String> mSelectedFiles = new ArrayList<>();
    private Realm realm;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EncryptionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encryption);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSelectFilesButton.setOnClickListener(this);
        mEncryptionButton.setOnClickListener(this);
        mDecryptionButton.setOnClickListener(this);
        mClearLog.setOnClickListener(this);
        mTotalLogCount.setOnClickListener(this);
        mLogEncryptionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLogEncryptionRecyclerView.setNestedScrollingEnabled(false);

        realm = Realm.getDefaultInstance();
        showSelection();
        readLog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_encryption_select_files_btn: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, PICK_FILES_REQUEST_CODE);
                break;
            }
            case R.id.activity_encryption_encryption_button:
                cryptSelectedFiles(true);
                break;
            case R.id.activity_encryption_decryption_button:
                cryptSelectedFiles(false);
                break;
            case R.id.clearLoglHistory:
                realm.beginTransaction();
                realm.clear(RealmHistoryEncryption.class);
                realm.commitTransaction();
                readLog();
                break;
            case R.id.activity_encryption_total_history_count:
                startActivity(new Intent(this, EncryptionHistoryActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILES_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mSelectedFiles.clear();
            mSelectedFiles.addAll(getPickedPaths(this, data));
            showSelection();
        }
    }

    /**
     * The file paths of a picker's result, one or several; content that has no file is left out.
     */
    public static List<String> getPickedPaths(Context context, Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = null;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                try (Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } catch (RuntimeException e) {
                    Log.d(TAG, "getPickedPaths: " + e);
                }
            }
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * Hex MD5 of the file's bytes, or null when it cannot be read.
     */
    public static String fileToMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            Log.d(TAG, "fileToMD5: " + e);
            return null;
        }
    }

    private void cryptSelectedFiles(boolean encrypt) {
        String password = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PASSWORD);
        for (String path : mSelectedFiles) {
            RealmHistoryEncryption entry = new RealmHistoryEncryption();
            entry.setFileID(UUID.randomUUID().toString());
            entry.setFilePath(path);
            entry.setAction(getString(encrypt ? R.string.encryption : R.string.decryption));
            entry.setSuccess(cryptFile(path, password, encrypt, mKeepOriginalCheckBox.isChecked()));
            realm.beginTransaction();
            realm.copyToRealm(entry);
            realm.commitTransaction();
        }
        Toast.makeText(this, R.string.completed, Toast.LENGTH_SHORT).show();
        mSelectedFiles.clear();
        showSelection();
        readLog();
    }

    /**
     * Encrypts the file into "<path>.enc", or decrypts it into the path without ".enc" (or with
     * ".dec" added), then deletes the original unless it is to be kept. False when any step fails.
     */
    private static boolean cryptFile(String path, String password, boolean encrypt, boolean keepOriginal) {
        try {
            File source = new File(path);
            byte[] data = FileUtils.readFileToByteArray(source);
            byte[] iv = encrypt ? new byte[IV_LENGTH] : Arrays.copyOf(data, IV_LENGTH);
            if (encrypt) {
                new SecureRandom().nextBytes(iv);
            }
            byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] result = encrypt ? cipher.doFinal(data) : cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);

            File target = new File(encrypt ? path + ENCRYPTED_EXTENSION
                    : path.endsWith(ENCRYPTED_EXTENSION) ? path.substring(0, path.length() - ENCRYPTED_EXTENSION.length())
                    : path + ".dec");
            try (OutputStream out = new FileOutputStream(target)) {
                if (encrypt) {
                    out.write(iv);
                }
                out.write(result);
            }
            return keepOriginal || source.delete();
        } catch (Exception e) {
            Log.d(TAG, "cryptFile: " + path + ": " + e);
            return false;
        }
    }

    private void showSelection() {
        mSelectFilesButton.setText(mSelectedFiles.isEmpty() ? getString(R.string.encryption_select_files)
                : getString(R.string.encryption_files_selected, mSelectedFiles.size()));
        mLinearLayoutEncryption.setVisibility(mSelectedFiles.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void readLog() {
        List<RealmHistoryEncryption> log = new ArrayList<>(realm.where(RealmHistoryEncryption.class).findAll());
        mTotalLogCount.setText(getString(R.string.encryption_log_count, log.size()));
        mLogViewLayout.setVisibility(log.isEmpty() ? View.GONE : View.VISIBLE);
        mLogEncryptionRecyclerView.setAdapter(new LogAdapter(log));
    }

    /**
     * One row per logged file: its path, the action and whether it succeeded.
     */
    private class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {

        private final List<RealmHistoryEncryption> log;

        LogAdapter(List<RealmHistoryEncryption> log) {
            this.log = log;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_history_encryption_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RealmHistoryEncryption entry = log.get(position);
            holder.tvFileLocation.setText(entry.getFilePath());
            holder.tvAction.setText(entry.getAction());
            holder.tvStatus.setText(entry.isSuccess() ? R.string.encryption_successful : R.string.encryption_failed);
        }

        @Override
        public int getItemCount() {
            return log.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvFileLocation, tvAction, tvStatus;

            ViewHolder(View itemView) {
                super(itemView);
                tvAction = (TextView) itemView.findViewById(R.id.actionHistoryEncryption);
                tvFileLocation = (TextView) itemView.findViewById(R.id.fileLocationHistoryEncryption);
                tvStatus = (TextView) itemView.findViewById(R.id.statusrHistoryEncryption);
            }
        }
    }
}
