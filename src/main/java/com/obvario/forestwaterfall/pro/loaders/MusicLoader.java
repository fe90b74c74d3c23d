/*
 * Holds the wallpaper's audio as static Music objects: a waterfall track that a toggle starts
 * looping or stops, and a silent clip that is recreated on demand. load must run before play or
 * PlaySilence, because both use the objects it creates.
 */
package com.obvario.forestwaterfall.pro.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicLoader {
    public static int iNextSong;
    public static int iSongsCount = 5;
    public static Music mWaterfall, mPlay, mSilence;
    public static boolean bMusicOn = true;

    public static boolean bMusicPlayed = false;

    public static void load() {
        mWaterfall = Gdx.audio.newMusic(Gdx.files.internal("mfx/" + "waterfall.ogg"));
        // mPlay is the track that Renderer checks and stops when the music setting is off.
        mPlay = mWaterfall;
        mSilence = Gdx.audio.newMusic(Gdx.files.internal("mfx/" + "silence.wav"));
    }

    public static void play() {
        if (bMusicOn) {
            mPlay = mWaterfall;

            // Each call toggles the track, so two calls in a row start it and then stop it;
            // nothing happens while bMusicOn is false.
            if (mPlay.isPlaying()) {
                mPlay.pause();
                mPlay.stop();
            } else {
                mPlay.play();
                mPlay.setLooping(true);
            }
        }
    }

    /**
     * Disposes mSilence and replaces it with a fresh instance, then starts and stops it at once, so
     * it is not left playing.
     */
    public static void PlaySilence() {
        mSilence.dispose();
        mSilence = Gdx.audio.newMusic(Gdx.files.internal("mfx/" + "silence.wav"));

        if (mSilence.isPlaying()) {
            mSilence.pause();
            mSilence.stop();
        }
        mSilence.play();
        mSilence.pause();
        mSilence.stop();
        if (mSilence.isPlaying()) {
            mSilence.pause();
            mSilence.stop();
        }
    }
}
