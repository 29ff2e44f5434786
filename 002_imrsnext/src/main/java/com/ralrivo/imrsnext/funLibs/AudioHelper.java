/*
 * Reads and sets the music stream volume through the AudioManager taken from the given Context.
 */
package com.ralrivo.imrsnext.funLibs;

import android.content.Context;
import android.media.AudioManager;

public class AudioHelper {
    private AudioManager audioManager;

    public AudioHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volumeLevel) {
        // Flag 0 shows no volume UI and plays no sound; the level is the stream's volume index.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
    }
}
