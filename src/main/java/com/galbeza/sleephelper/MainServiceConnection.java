/*
 * Takes the MusicPlayService from its binder when MainActivity's binding connects and stores it in
 * musicService, which MainMessageHandler checks before stopping playback. A disconnect leaves that
 * field unchanged.
 */
package com.galbeza.sleephelper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galbeza.sleephelper.service.MusicPlayService;

final class MainServiceConnection implements ServiceConnection {

    private MainActivity mainActivity;

    MainServiceConnection(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // The cast expects the binder to be MusicPlayService's own MusicPlayBinder returned in
            // this process.
            MusicPlayService.MusicPlayBinder binder = (MusicPlayService.MusicPlayBinder) service;
            mainActivity.musicService = binder.getService();
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }
}
