/*
 * Relays player lifecycle events to broadcasts and to the notification through MusicPlayService's
 * static helpers. canPlay decides whether the network allows playback and acquires the Wi-Fi lock,
 * which onStopped releases. Song start also cancels any duck and fades the volume up through
 * messages 5 and 6 on the service's handler.
 */
package com.galbeza.sleephelper.service;

import com.galbeza.sleephelper.model.PlaybackCallback;
import com.galbeza.sleephelper.model.Song;

final class ServicePlaybackCallback implements PlaybackCallback {
    private MusicPlayService player;

    ServicePlaybackCallback(MusicPlayService player) {
        this.player = player;
    }

    @Override
    public final void onSongLoading(Song song) {
        MusicPlayService.sendAction(player, "com.galbeza.sleephelper.change");
        MusicPlayService.showNotification(player, song);
    }

    @Override
    public final void onSongStarted(Song song) {
        MusicPlayService.sendAction(player, "com.galbeza.sleephelper.play");
        MusicPlayService.showNotification(player, song);
        // A newly started song drops pending duck steps and queues the fade-up, so it rises to
        // full volume.
        player.handler.removeMessages(5);
        player.handler.sendEmptyMessage(6);
    }

    @Override
    public final void onPlaybackError() {
        MusicPlayService.sendAction(player, "com.galbeza.sleephelper.error");
        player.removeNotification();
    }

    @Override
    public final boolean canPlay() {
        // This acquire pairs with the release in onStopped.
        player.wifiLock.acquire();
        // Blocked when Wi-Fi is off or the phone is roaming, unless mobileDataAllowed is set; the network
        // broadcast reports the reason.
        if ((!player.wifiManager.isWifiEnabled() || player.telephonyManager.isNetworkRoaming()) && !player.mobileDataAllowed) {
            MusicPlayService.sendAction(player, "com.galbeza.sleephelper.network");
            return false;
        }
        return true;
    }

    @Override
    public final void onPaused() {
        MusicPlayService.sendAction(player, "com.galbeza.sleephelper.pause");
        // The current song is re-shown so the notification reflects the paused state.
        MusicPlayService.showNotification(player, player.getCurrentMusic());
    }

    @Override
    public final void onStopped() {
        player.wifiLock.release();
        MusicPlayService.sendAction(player, "com.galbeza.sleephelper.stop");
        MusicPlayService.showNotification(player, player.getCurrentMusic());
    }
}
