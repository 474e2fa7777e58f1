/*
 * Plays one raw audio resource at a time at full music-stream volume and repeats it until stop is
 * called. play always calls stop first, so at most one MediaPlayer is held at once. stop releases
 * that player and clears the field, and does nothing when no player exists.
 */
package com.galdedex.essentials.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioPlayer {
    private MediaPlayer mMediaPlayer;

    public AudioPlayer() {
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void play(Context context, int rawResId) {
        // Releases any earlier player first, so a second play call replaces the sound instead of
        // layering over it.
        stop();

        // The volume change applies to STREAM_MUSIC for the whole device, and stop does not
        // restore it.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        //Set volume to maximum
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        // Create and start the audio playback.
        mMediaPlayer = MediaPlayer.create(context, rawResId);

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stop();
            }
        });

        mMediaPlayer.start();

        // Replaces the listener above so playback loops on completion
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts the same player from the beginning each time it finishes, so the sound
                // ends only when stop releases the player.
                mMediaPlayer.start();
            }
        });
    }
}
