package com.galmenix.android.sdk.module.video.avchat;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Plays the call's tones: the ring while calling and the hang-up tone.
 */
public class HHChatSoundPlayer {
    private static HHChatSoundPlayer instance;
    private ToneGenerator tone;
    private boolean ringing;

    public static synchronized HHChatSoundPlayer instance(Context context) {
        if (instance == null) {
            instance = new HHChatSoundPlayer();
        }
        return instance;
    }

    private ToneGenerator tone() {
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        }
        return tone;
    }

    public void playRing() {
        ringing = true;
        tone().startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public void playHandUp() {
        tone().startTone(ToneGenerator.TONE_PROP_BEEP2, 300);
    }

    public void stop() {
        if (ringing) {
            tone().stopTone();
            ringing = false;
        }
    }

    public boolean isRinging() {
        return ringing;
    }
}
