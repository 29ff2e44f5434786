/*
 * Plays a list of music file paths through one MediaPlayer, and tones separately through a
 * TonePlayer, behind one shared instance from Me() or InitMe(). play() switches between starting,
 * pausing and resuming. play(int), next() and previous() move mCurIndex, and the completion
 * listener calls next() so the list plays through and stops after the last song. Entries that are
 * empty or fail to load are skipped by moving to the next one.
 */
package com.ralrivo.imrsnext.server;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralrivo.imrsnext.ImrsApp;
import com.ralrivo.imrsnext.data.TonePlayer;
import com.ralrivo.imrsnext.funLibs.ComUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicWorker {

    //音乐列表及当前音乐序号
    public List<String> MusicList = new ArrayList<>();
    private int mCurIndex = 0;
    private Context pContext;

    //播放音乐设备
    private MediaPlayer mp;
    /**
     * While this is true, play() restarts the song at mCurIndex from the beginning instead of
     * resuming it.
     */
    private boolean isStop = true;
    //播放音的mp
    private TonePlayer mTonePlayer = null;

    //播放状态
    public static final int MUSIC_STATE_PLAY = 6001;//播放
    public static final int MUSIC_STATE_PAUSE = 6002;//暂停
    public static final int MUSIC_STATE_STOP = 6003;//停止
    public static final int MUSIC_STATE_ERROR = 6004;//状态错误

    public static final int MUSIC_PLAY_OVER = 6005;//播放结束

    private static MusicWorker pMe;

    public static MusicWorker Me() {
        if (pMe == null)
            pMe = new MusicWorker(ImrsApp.Me());
        return pMe;
    }

    public static void InitMe() {
        if (pMe == null)
            pMe = new MusicWorker(ImrsApp.Me());
    }

    public MusicWorker(Context context) {
        this.pContext = context;
        mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the last song, play(int) stops the player and sets the index back to 0.
                next();
            }
        });
    }

    private void resume() {
        mp.start();
        isStop = false;
    }

    /**
     * 实现播放和暂停的切换
     */
    public void play() {
        if (isStop) {
            play(mCurIndex);
        } else if (mp.isPlaying()) {
            mp.pause();
        } else {
            resume();
        }
    }

    //播放音乐
    public void play(int index) {

        // An empty list leaves the index and the player unchanged.
        if (MusicList.size() == 0) return;

        // previous() and next() change mCurIndex before this check. Past either end the music
        // stops, and the next play() starts again at the first song.
        if (index >= MusicList.size() || index < 0) {
            stop();
            mCurIndex = 0;
        } else {
            mCurIndex = index;
            String musicPath = MusicList.get(index);
            if (ComUtils.StrIsEmpty(musicPath)) {
                // With a list made only of empty paths, this steps past the end, where playback
                // stops.
                next();
                return;
            }
            // reset() lets setDataSource accept a new file on a player that already holds one.
            mp.reset();
            try {
                mp.setDataSource(musicPath);
                mp.prepare();
            } catch (Exception ex) {
                System.out.print(ex.getMessage());
                // A missing or unreadable file is skipped like an empty path.
                next();
                return;
            }
            resume();
        }
    }

    //上一曲
    public void previous() {
        if (MusicList.size() > 0)
            play(--mCurIndex);
    }

    //下一曲
    public void next() {
        if (MusicList.size() > 0)
            play(++mCurIndex);
    }

    //停止
    public void stop() {
        if (mp != null) {
            try {
                if (mp.isPlaying()) mp.stop();
                // prepare() after stop() returns the player to the prepared state, and any failure
                // is only printed.
                mp.prepare();
            } catch (Exception ex) {
                System.out.print(ex.getMessage());
            }
            isStop = true;
        }
    }

    public void Pause() {
        if (mp != null) {
            try {
                if (mp.isPlaying()) mp.pause();
            } catch (Exception ex) {
                System.out.print(ex.getMessage());
            }
            // Because Pause sets isStop, the next play() calls play(mCurIndex) and starts that
            // song over.
            isStop = true;
        }
    }

    /**
     * 返回状态
     */
    public boolean isPlaying() {
        if (mp != null) {
            return mp.isPlaying();
        } else {
            return false;
        }
    }

    public int getCurIndex() {
        return mCurIndex;
    }

    public void setCurIndex(int mCurIndex) {
        this.mCurIndex = mCurIndex;
    }

    public void playTones(String pTone) {
        // Only one tone player is kept, so a running one is stopped before the new one starts.
        if (mTonePlayer != null)
            stopTones();
        mTonePlayer = new TonePlayer(pTone);
        mTonePlayer.start();
    }

    public void stopTones() {
        if (mTonePlayer != null) {
            // The reference is dropped after stopping, so the next playTones builds a new player.
            mTonePlayer.IsWorking = false;
            mTonePlayer.StopPlay();
            mTonePlayer.interrupt();
            mTonePlayer = null;
        }
    }

    public void StartAudio() {
        // Does nothing when no tone player exists.
        if (mTonePlayer != null)
            mTonePlayer.setPlayAudio(true);
    }

    public void StopAudio() {
        if (mTonePlayer != null)
            mTonePlayer.setPlayAudio(false);
    }
}
