/*
 * Gives the album detail activity its music play service once binding completes, by casting the
 * binder and storing getService() in the activity's musicService field.
 */
package com.galbeza.sleephelper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galbeza.sleephelper.service.MusicPlayService;

final class AlbumDetailServiceConnection implements ServiceConnection {

    private AlbumDetailActivity activity;

    AlbumDetailServiceConnection(AlbumDetailActivity a) {
        this.activity = a;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast assumes the bound service returns a MusicPlayBinder; any other binder type
        // throws ClassCastException here.
        MusicPlayService.MusicPlayBinder musicPlayBinder = (MusicPlayService.MusicPlayBinder) binder;
        activity.musicService = musicPlayBinder.getService();
    }

    /**
     * Nothing is cleared on disconnect, so musicService keeps its last value.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

}
