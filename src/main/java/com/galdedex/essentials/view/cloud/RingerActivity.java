package com.galdedex.essentials.view.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.services.firebaseServices.GaldeDexFirbaseMessagingService;
import com.galdedex.essentials.utils.AudioPlayer;

public class RingerActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.cancel_btn_activity_ringer_text_view)
    TextView cancelBtn;

    private AudioPlayer audioPlayer;
    boolean doubleBackToExitPressedOnce = false;
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringer);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();
        ButterKnife.bind(this);
        AudioManager mobilemode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = mobilemode.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mobilemode.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        mobilemode.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        audioPlayer = new AudioPlayer();
        audioPlayer.play(this, R.raw.ring_tone);
        cancelBtn.setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(mActivityStopReceiver, new IntentFilter(GaldeDexFirbaseMessagingService.RINGER_STOP_FILTER));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn_activity_ringer_text_view:
                sendBroadcast(new Intent(GaldeDexFirbaseMessagingService.RINGER_STOP_FILTER).setPackage(getPackageName()));
                audioPlayer.stop();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mActivityStopReceiver);
    }


    private BroadcastReceiver mActivityStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            audioPlayer.stop();
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            audioPlayer.stop();
            finish();
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.back_kills_ring), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        audioPlayer.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        mWakeLock.release();
        super.onDestroy();
    }
}
