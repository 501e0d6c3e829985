/*
 * Plays one audio URL at a time through an Android MediaPlayer, starting it as soon as
 * asynchronous preparation finishes. Each playByUrl tears down the previous player and builds a
 * fresh one, so the prepared callback checks it is still the current player. isLoadOk marks that
 * preparation finished and is reset whenever the player is released.
 */
package org.syvirex.video;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoundPlayer {

    private ActiveMediaPlayer mMediaPlayer;
    private float id;
    /**
     * Last volume applied, reused for each new player; setVolume stores it only while a player
     * exists.
     */
    private float vol = 1.0f;
    private boolean isLoadOk = false;

    public SoundPlayer(int id) {
        this.id = id;
    }

    /**
     * True only after onPrepared has run for the current player.
     */
    public boolean isReady() {
        if (mMediaPlayer != null) {
            return isLoadOk;
        }
        return false;
    }

    public void pause() {

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void playByUrl(String url) {
        playByUrl(url, false);
    }

    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * Seeks in ms and only while playing, so a paused player ignores it.
     */
    public void seekTo(int msec) {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public void setVolume(float vol) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(vol, vol);
            this.vol = vol;
        }
    }

    /**
     * After release the field is nulled, so the other methods do nothing until playByUrl; an
     * exception leaves the field as it was.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }

                mMediaPlayer.release();
                mMediaPlayer = null;
                isLoadOk = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playByUrl(String url, boolean isLoop) {
        stop();
        mMediaPlayer = new ActiveMediaPlayer();
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(isLoop);
            mMediaPlayer.setVolume(vol, vol);
            isLoadOk = false;
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    // Ignores a callback from a player that a later playByUrl has already
                    // replaced.
                    if (p != mMediaPlayer) return;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                        if (!isLoadOk) {
                            isLoadOk = true;
                        }
                    }
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // stop releases and nulls the player; returning false lets MediaPlayer call
                    // its completion listener, which is empty here.
                    if (mMediaPlayer != null) {
                        stop();
                    }
                    return false;
                }
            });

            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {

                }
            });

        } catch (IOException e) {
            // If setDataSource fails, the new player stays assigned but never prepares, so isReady
            // stays false.
            e.printStackTrace();
        }
    }

    /**
     * Marks itself destroyed on release so a later start does nothing; start also prints
     * exceptions instead of throwing them.
     */
    public static class ActiveMediaPlayer extends MediaPlayer {

        private AtomicBoolean isDestroy = new AtomicBoolean(false);

        private ActiveMediaPlayer() {
        }

        @Override
        public void release() {
            isDestroy.set(true);
            super.release();
        }

        @Override
        public void start() {
            if (isDestroy.get()) {
                return;
            }
            try {
                super.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
