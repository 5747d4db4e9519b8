/*
 * Turns audio-focus changes and two volume-ramp messages into MusicPlayService actions. Message 4
 * carries the focus change in arg1, message 5 steps the volume down and message 6 steps it up.
 * Each ramp step re-queues itself on service.handler until it reaches its limit. The current level
 * is kept in the volume field and pushed through MusicPlayService.setVolume. The resumeOnFocusGain
 * flag on the service carries the decision made at a loss over to the next gain.
 */
package com.galbeza.sleephelper.service;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.galbeza.sleephelper.tools.Logger;

final class AudioFocusHandler extends Handler {
    private MusicPlayService service;
    private float volume = 1.0f;

    AudioFocusHandler(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Duck step: lowers the volume by 0.05 and re-queues itself after 10 ms while still above
        // 0.2, then clamps at 0.2. From 1.0 this takes about 16 steps, roughly 160 ms.
        if (msg.what == 5) {
            volume -= 0.05f;
            if (volume > 0.2f)
                service.handler.sendEmptyMessageDelayed(5, 10);
            else
                volume = 0.2f;
            MusicPlayService.setVolume(service, volume);
        } else if (msg.what == 6) {
            // Fade-up step: raises the volume by 0.01 per 10 ms and caps it at 1.0. From the 0.2
            // duck floor this takes about 80 steps, roughly 800 ms.
            volume += 0.01f;
            if (volume < 1.0f)
                service.handler.sendEmptyMessageDelayed(6, 10);
            else
                volume = 1.0f;
            MusicPlayService.setVolume(service, volume);
        } else if (msg.what == 4) {
            if (msg.arg1 == AudioManager.AUDIOFOCUS_LOSS) {
                Logger.verbose(MusicPlayService.TAG, "AudioFocus: received AUDIOFOCUS_LOSS");
                // resumeOnFocusGain records whether a later AUDIOFOCUS_GAIN should resume:
                // permanent loss clears it, transient loss sets it.
                if (service.isPlaying())
                    service.resumeOnFocusGain = false;
                service.pause();
            } else if (msg.arg1 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                Logger.verbose(MusicPlayService.TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                // Pending fade-up steps are dropped first so they cannot undo the duck.
                service.handler.removeMessages(6);
                service.handler.sendEmptyMessage(5);
            } else if (msg.arg1 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Logger.verbose(MusicPlayService.TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                if (service.isPlaying())
                    service.resumeOnFocusGain = true;
                service.pause();
            } else if (msg.arg1 == AudioManager.AUDIOFOCUS_GAIN) {
                Logger.verbose(MusicPlayService.TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
                if (!service.isPlaying() && service.resumeOnFocusGain) {
                    service.resumeOnFocusGain = false;
                    // Resumed playback starts from silence; onSongStarted in
                    // ServicePlaybackCallback is what sends the fade-up message 6.
                    volume = 0.0f;
                    MusicPlayService.setVolume(service, volume);
                    service.play();
                } else {
                    // When playback is not being resumed, this cancels any duck in progress and
                    // fades back up, which reverses a CAN_DUCK dip.
                    service.handler.removeMessages(5);
                    service.handler.sendEmptyMessage(6);
                }
            }
        }
    }
}
