/*
 * Keeps one shared reference to the music service and a map of live bindings, so any screen can
 * bind, unbind and start playback through static calls. bind starts and binds the service and
 * returns a token. ConnectionWrapper caches the service when the connection arrives. unbind takes
 * that token and drops the binding, and when the last binding goes it stops the service. play does
 * nothing until a connection has cached the service.
 */
package com.galbeza.sleephelper.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.tools.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * 服务实例在连接建立时通过Binder获取
 * 获取到之后进行缓存
 *
 */
public class MusicServiceBinder {

    private static final String tag = MusicServiceBinder.class
            .getSimpleName();

    private static MusicPlayService service;

    private static HashMap<Context, ConnectionWrapper> connections = new HashMap<Context, ConnectionWrapper>();

    public static final class BindToken {
        ContextWrapper context;

        BindToken(ContextWrapper c) {
            context = c;
        }
    }

    public static BindToken bind(Activity activity, ServiceConnection callback) {
        // An activity with a parent binds through the parent's context instead of its own.
        Activity realActivity = activity.getParent();
        if (realActivity == null) {
            realActivity = activity;
        }
        ContextWrapper cw = new ContextWrapper(realActivity);
        // The service is started first because a bind with flags 0 does not create it.
        cw.startService(new Intent(cw, MusicPlayService.class));
        ConnectionWrapper cb = new ConnectionWrapper(callback);
        if (cw.bindService((new Intent()).setClass(cw, MusicPlayService.class), cb, 0)) {
            // Each bind makes a fresh wrapper, so the returned token is the only key back to this
            // entry; null is returned when binding fails.
            connections.put(cw, cb);
            return new BindToken(cw);
        } else {
            Logger.debug(tag, "bind service Failed");
        }
        return null;
    }

    public static void unbind(BindToken token) {
        if (token == null) {
            Logger.error(tag, "Trying to unbind with null token");
            return;
        }
        ContextWrapper cw = token.context;
        ConnectionWrapper conn = connections.remove(cw);
        if (conn == null) {
            Logger.debug(tag, "Trying to unbind for unknown Context");
            return;
        }
        cw.unbindService(conn);
        // Only when no binding remains is the service stopped and the cached reference dropped.
        if (connections.isEmpty()) {
            Logger.error(tag, "all services have unbundling");
            Intent intent = new Intent();
            intent.setClass(cw, MusicPlayService.class);
            cw.stopService(intent);
            if (service != null) {
                service.stopSelfNow();
            }
            service = null;
        }
    }

    public static void play(List<Song> songs, int index) {
        if (app.util.CommonUtils.isEmptyList(songs) || service == null) {
            Logger.debug(tag, "empty song list ");
            return;
        }
        // 更新播放列表
        Song currSong = service.getCurrentMusic();
        // Playback restarts only if the requested song's path differs from the current one, so
        // asking again for the playing song leaves it running; a negative index means the first
        // song.
        if (currSong == null || TextUtils.isEmpty(currSong.path)
                || !currSong.path.equals(songs.get(index < 0 ? 0 : index).path)) {
            if (index < 0) {
                index = 0;
            }
            service.setPlaylist(songs, index);
            service.play();
        }
    }

    static final class ConnectionWrapper implements ServiceConnection {
        private ServiceConnection delegate;

        ConnectionWrapper(ServiceConnection Callback) {
            delegate = Callback;
        }

        @Override
        public final void onServiceConnected(ComponentName className,
                                             IBinder obj) {
            // The service is cached before the delegate runs, so the delegate can already call
            // play.
            service = ((MusicPlayService.MusicPlayBinder) obj).getService();
            if (delegate != null) {
                delegate.onServiceConnected(className, obj);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
            if (delegate != null) {
                delegate.onServiceDisconnected(className);
            }
            service = null;
        }
    }

}
