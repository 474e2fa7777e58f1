package com.galdedex.essentials.view.booster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.booster.SDCardInfo;
import com.galdedex.essentials.utils.AppUtils;
import com.galdedex.essentials.view.booster.boost_memory.BoostMemoryActivity;
import com.galdedex.essentials.view.booster.clearcache.ClearCacheActivity;
import com.galdedex.essentials.view.booster.duplicatefilesfinder.DuplicateFileFinderActivity;

import java.io.IOException;

/**
 * The booster hub: shows the storage and RAM in use on its two arcs and opens clear cache, boost
 * memory and the duplicate files finder.
 */
public class BoosterActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "boosterAct";

    @BindView(R.id.activity_booster_arc_storage_prog)
    ArcProgress mArcStorage;
    @BindView(R.id.activiy_booster_arc_ram_prog)
    ArcProgress mArcRam;
    @BindView(R.id.activity_booster_storage_tv)
    TextView mStorageCapacity;
    @BindView(R.id.activity_booster_ram_capacity)
    TextView mRamCapacity;
    @BindView(R.id.booster_activity_layout_cache_memory_iv)
    ImageView mClearCacheIV;
    @BindView(R.id.booster_activity_layout_boost_memory_iv)
    ImageView mBoostMemoryIV;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_booster_find_duplicate_files)
    TextView mDuplicateFilesFinderTv;

    public static void start(Context context) {
        Intent starter = new Intent(context, BoosterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.booster);
        mClearCacheIV.setOnClickListener(this);
        mBoostMemoryIV.setOnClickListener(this);
        mDuplicateFilesFinderTv.setOnClickListener(this);
    }

    /**
     * Figures are read again on each resume, so they follow what the tools have freed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showStorage();
        showRam();
    }

    /**
     * Used against total of the internal storage plus a removable SD card, if any, e.g. "48GB/64GB"
     * and 75 on the arc.
     */
    private void showStorage() {
        SDCardInfo systemSpaceInfo = AppUtils.getSystemSpaceInfo(this);
        long total = systemSpaceInfo.total;
        long free = systemSpaceInfo.free;
        SDCardInfo sdCardInfo = AppUtils.getSDCardInfo();
        if (sdCardInfo != null) {
            total += sdCardInfo.total;
            free += sdCardInfo.free;
        }
        long used = total - free;
        mStorageCapacity.setText(AppUtils.convertStorage(used) + "/" + AppUtils.convertStorage(total));
        mArcStorage.setProgress(total > 0 ? (int) (used * 100 / total) : 0);
    }

    /**
     * RAM in use against the total, in MB, e.g. "2200MB/3719MB" and 59 on the arc.
     */
    private void showRam() {
        long totalMb = 0;
        try {
            totalMb = AppUtils.calculateTotalRAM() / 1024;
        } catch (IOException e) {
            Log.e(TAG, "showRam: " + e);
        }
        long usedMb = totalMb - AppUtils.getAvailableRAM(this);
        mRamCapacity.setText(usedMb + "MB/" + totalMb + "MB");
        mArcRam.setProgress(totalMb > 0 ? (int) (usedMb * 100 / totalMb) : 0);
    }

    @Override
    public void onClick(View view) {
        if (view == mClearCacheIV) {
            ClearCacheActivity.start(this);
        } else if (view == mBoostMemoryIV) {
            // Boost memory opens a new hub when it closes, so this one goes.
            BoostMemoryActivity.start(this);
            finish();
        } else if (view == mDuplicateFilesFinderTv) {
            DuplicateFileFinderActivity.start(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
