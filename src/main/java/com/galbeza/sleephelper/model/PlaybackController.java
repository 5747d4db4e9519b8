/*
 * Drives one SongPlayer at a time over a playlist and index, following a play mode. play() builds
 * a player for the current song if there is none or the song changed. It then starts the player if
 * it is prepared, or marks it to start later. The four listeners read and change index, errorCount
 * and lastErrorTime directly, and call back into play() and stop(). setPlaylist must come before
 * play.
 */
package com.galbeza.sleephelper.model;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

/**
 * <ol>
 * <li>播音乐(可以做到随机、列表、单曲播放模式)</li>
 * <li>停音乐</li>
 * <li>下一首、上一首音乐</li>
 * </ol>
 */
public final class PlaybackController {

    /**
     * 播放器生命周期绑定回调
     */
    PlaybackCallback callback;
    /**
     * MediaPlayer的具体实例
     */
    private SongPlayer player;
    /**
     * 播放列表
     */
    private List<Song> playlist = null;
    /**
     * 默认为列表循环
     */
    PlayMode mode = PlayMode.LISTING_REPEAT;
    /**
     * 播放索引(playlist列表)
     */
    int index = -1;
    /**
     * 监听MediaPlayer错误的次数
     */
    long errorCount;
    /**
     * 最后一次错误发生的时间
     */
    long lastErrorTime;

    public PlaybackController(PlaybackCallback callback) {
        this.callback = callback;
        lastErrorTime = 0;
        errorCount = 0;
    }

    // 监听四个回调
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(
            this);
    /**
     * Listeners are created once per controller and shared by every player it builds.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(
            this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(
            this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    /**
     * Starts asynchronous preparation; PreparedListener finishes the start. A load exception
     * releases the player, reports an error and returns null. A missing song or path reports an
     * error and stops.
     */
    private SongPlayer createPlayer(Song song) {
        SongPlayer player = null;
        if (song != null && !TextUtils.isEmpty(song.path)) {
            player = new SongPlayer();
            try {
                player.song = song;

                player.setDataSource(song.path);
                player.setOnCompletionListener(completionListener);
                player.setOnPreparedListener(preparedListener);
                player.setOnBufferingUpdateListener(bufferingListener);
                player.setOnErrorListener(errorListener);
                player.prepareAsync();

                if (callback != null) {
                    callback.onSongLoading(song);
                }
                return player;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 创建失败
            player.release();
            player = null;
            if (callback != null) {
                callback.onPlaybackError();
            }
        } else {
            if (callback != null) {
                callback.onPlaybackError();
            }
            stop();
        }

        return player;
    }

    /**
     * Wraps one step past either end: with 5 songs, -1 becomes 4 and 5 becomes 0; an empty
     * playlist yields -1.
     */
    final int clampIndex(int i) {
        if (i < 0) {
            i = playlist.size() - 1;
        }
        if (i >= playlist.size()) {
            i = 0;
        }
        return i;
    }

    /**
     * Requires a non-null playlist and an index inside it.
     */
    final Song currentSong() {
        return playlist.get(index);
    }

    /**
     * Any index of the playlist: with 5 songs the result is between 0 and 4.
     */
    final int randomIndex() {
        return (int) (Math.random() * playlist.size());
    }

    // 音乐模式
    public final PlayMode getMode() {
        return mode;
    }

    /**
     * Position is in milliseconds, unlike getPosition and getDuration, which return seconds; it is
     * ignored until the player is prepared.
     */
    public final void seek(int position) {
        if (player != null && player.prepared) {
            player.seekTo(position);
        }
    }

    /**
     * 设置播放模式
     */
    public final void setMode(PlayMode mode) {
        this.mode = mode;
    }

    /**
     * 设置播放列表和播放索引
     */
    public final void setPlaylist(List<Song> playlist, int index) {
        // The current player is kept; the next play() rebuilds it if its song is not the new
        // current song.
        this.playlist = playlist;
        this.index = index;
    }

    public final Song getCurrentSong() {
        Song s = null;
        if (player != null && player.song != null) {
            s = player.song;
        }
        return s;
    }

    public final List<Song> getPlaylist() {
        return playlist;
    }

    /**
     * 播放音乐
     */
    public final void play() {
        // play() needs a non-null callback, whose canPlay can veto playback.
        if (callback.canPlay()) {
            boolean playlistEmpty = (playlist == null || playlist.isEmpty());
            if (!playlistEmpty) {
                if (player == null) {
                    // 创建播放器
                    player = createPlayer(currentSong());
                }
                if (player != null) {
                    // 如果播放的歌曲和当前播放器对应不上,先释放再重新创建
                    if (player != null && player.song != currentSong()) {
                        releasePlayer();
                        player = createPlayer(currentSong());
                    }

                    if (player != null) {
                        // 播放准备完成则直接播放,否则先等待
                        if (player.prepared) {
                            // A player that is already playing is left alone, so repeated play()
                            // calls neither restart it nor fire onSongStarted again.
                            if (!player.isPlaying()) {
                                player.start();
                                // 播放器回调
                                if (callback != null) {
                                    player.getDuration();
                                    callback.onSongStarted(player.song);
                                }
                            }
                        } else {
                            player.startWhenPrepared = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * 回到上一首音乐
     */
    public final void playPrevious() {
        // Steps back with wrap-around whatever the play mode: from index 0 in a 4-song list it
        // goes to 3.
        index--;
        index = clampIndex(index);
        play();
    }

    private static int[] modeOrdinalMap;

    /**
     * Lazily built ordinal table: random maps to 1, single repeat to 2, list repeat to 3.
     */
    private static int[] modeOrdinals() {
        int[] array = modeOrdinalMap;
        if (array == null) {
            array = new int[PlayMode.values().length];
            try {
                array[PlayMode.LISTING_REPEAT.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }

            try {
                array[PlayMode.RANDOM.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }

            try {
                array[PlayMode.SINGLE_REPEAT.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }

            modeOrdinalMap = array;
        }
        return array;
    }

    public final void playNext() {
        // Random may pick the current index again; single repeat has no case of its own and
        // advances like list repeat.
        switch (modeOrdinals()[mode.ordinal()]) {
        case 1:
            index = randomIndex();
            play();
            break;
        case 3:
            index++;
            index = clampIndex(index);
            play();
            break;
        default:
            index++;
            index = clampIndex(index);
            play();
            break;
        }
    }

    /**
     * Releases the player first, then reports onStopped; playlist and index are kept for a later
     * play().
     */
    public final void stop() {
        releasePlayer();
        if (callback != null) {
            callback.onStopped();
        }
    }

    public final void releasePlayer() {
        if (player != null) {
            try {
                // stop() throws IllegalStateException in states such as still preparing; that is
                // swallowed, and the finally block always releases and clears the player.
                player.stop();
            } catch (IllegalStateException e) {
            } finally {
                player.release();
                player = null;
            }
        }
    }

    public final void pause() {
        if (player != null) {
            // While the player is still preparing, pausing only cancels the pending start, and no
            // onPaused is reported.
            if (!player.prepared) {
                player.startWhenPrepared = false;
            } else if (player.isPlaying()) {
                player.pause();
                // 播放暂停回调
                if (callback != null) {
                    callback.onPaused();
                }
            }
        }
    }

    public final boolean isPrepared() {
        return player == null ? false : player.prepared;
    }

    public final boolean isPlaying() {
        boolean b = false;
        if (player != null && player.prepared) {
            b = player.isPlaying();
        }
        return b;
    }

    public final MediaPlayer getPlayer() {
        return player;
    }

    public final int getDuration() {
        int i = 0;
        if (player != null && player.prepared) {
            // MediaPlayer reports milliseconds, and integer division gives whole seconds, so
            // 185900 ms becomes 185.
            i = player.getDuration() / 1000;
        }
        return i;
    }

    public final int getPosition() {
        int i = 0;
        if (player != null && player.prepared) {
            i = player.getCurrentPosition() / 1000;
        }
        return i;
    }

}
