/*
 * Keeps one process-wide SoundPool of short prompt clips, plus a single recorder and a single
 * player for voice notes. Each load method decodes a caller-supplied resource into the pool and
 * files the returned sample ID in soundMap under a fixed integer key. Each play method looks its
 * key up and plays the clip once at full volume, and does nothing if that key was never loaded.
 * Recording and recorded-file playback each hold at most one MediaRecorder or MediaPlayer, and
 * release any previous one before starting again.
 */
package com.garnovex.sdk4business.manage;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {


    private static SoundManager s_soundManager = null;
    private  SoundPool soundPool;
    private Map<Integer, Integer> soundMap;
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    private final int stakeSound = 0;
    private final int save_one = 1;
    private final int smooth_over = 7;
    private final int GpsState_0 = 2;
    private final int GpsState_1 = 3;
    private final int GpsState_2 = 4;
    private final int GpsState_3 = 5;
    private final int GpsState_4 = 6;
    private final int nearSound = 8;
    private final int checkRodHeightSound = 9;
    private final int overrunPromptSound = 10;
    private final int unfixedSolutionSound = 11;


    /**
     * Lazily creates the one instance along with its pool and map, so every caller shares the same
     * loaded clips. The pool mixes up to 5 streams on the music stream, and the map exists before
     * any load or play method can run.
     */
    public static SoundManager getInstance() {
        if (s_soundManager == null) {
            s_soundManager = new SoundManager();
            s_soundManager.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            s_soundManager.soundMap = new HashMap<Integer, Integer>();
        }
        return s_soundManager;
    }

    /**
     * Registers the save clip under key 1 and the smoothing-finished clip under key 7. SoundPool
     * loads asynchronously, so the ID is stored at once while decoding may still be in progress.
     */
    public void loadData(Context context, int saveOneResId, int smoothOverResId) {
        soundMap.put(1, soundPool.load(context, saveOneResId, 1));
        soundMap.put(7, soundPool.load(context, smoothOverResId, 2));
    }

    //加载平滑数据完毕
    public void loadSmoothOverData(Context context, int smoothOverResId) {
        // Writes key 7 again, so whichever of this method and loadData ran last decides which clip
        // playSmoothOver uses.
        soundMap.put(7, soundPool.load(context, smoothOverResId, 2));
    }

    public void loadStakeSound(Context context, int stakeSoundResId) {
        soundMap.put(0, soundPool.load(context, stakeSoundResId, 1));
    }
    //加载靠近音乐
    public void loadNearSound(Context context, int nearSoundResId) {
        soundMap.put(8, soundPool.load(context, nearSoundResId, 1));
    }
    //加载检查对中杆高音乐
    public void loadCheckRodHeightSound(Context context, int checkRodHeightSoundResId) {
        soundMap.put(9, soundPool.load(context, checkRodHeightSoundResId, 1));
    }
    //加载解算状态改变音乐
    public void LoadGpsStateSound(Context context, int gpsState0ResId, int gpsState1ResId, int gpsState2ResId, int gpsState3ResId, int gpsState4ResId) {
        // The five state clips take keys 2 to 6 in argument order. playGpsStateSound checks only
        // key 2, relying on all five being stored by this one call.
        soundMap.put(2, soundPool.load(context, gpsState0ResId, 1));
        soundMap.put(3, soundPool.load(context, gpsState1ResId, 1));
        soundMap.put(4, soundPool.load(context, gpsState2ResId, 1));
        soundMap.put(5, soundPool.load(context, gpsState3ResId, 1));
        soundMap.put(6, soundPool.load(context, gpsState4ResId, 1));
    }

    //加载超限提示音乐
    public void loadOverrunPromptSound(Context context, int overrunPromptSoundResId) {
        soundMap.put(10, soundPool.load(context, overrunPromptSoundResId, 1));
    }
    //加载非固定解提示音乐
    public void loadUnfixedSolutionSound(Context context, int unfixedSolutionSoundResId) {
        soundMap.put(11, soundPool.load(context, unfixedSolutionSoundResId, 1));
    }

    public void playSaveOne() {
        if (soundMap == null) return;
        if (!soundMap.containsKey(1)) return;
        // The arguments are left and right volume 1, priority 0, loop 0 (play once) and rate 1
        // (normal speed); every play method here uses the same settings.
        soundPool.play(soundMap.get(1),
                1, 1, 0, 0, 1);
    }

    public void playSmoothOver() {
        if (soundMap == null) return;
        if (!soundMap.containsKey(7)) return;
        soundPool.play(soundMap.get(7),
                1, 1, 0, 0, 1);
    }

    public void playStakeSound() {
        if (soundMap == null) return;
        if (!soundMap.containsKey(0)) return;
        soundPool.play(soundMap.get(0),
                1, 1, 0, 0, 1);
    }

    //播放靠近音乐
    public void playNearSound() {
        if (soundMap == null) return;
        if (!soundMap.containsKey(8)) return;
        soundPool.play(soundMap.get(8),
                1, 1, 0, 0, 1);
    }
    //播放检查对中杆高音乐
    public void playCheckRodHeightSound() {
        if (soundMap == null) return;
        if (!soundMap.containsKey(9)) return;
        soundPool.play(soundMap.get(9),
                1, 1, 0, 0, 1);
    }
    //播放解算状态改变音乐
    public void playGpsStateSound(int state) {
        // -1 stands for "no clip chosen" and survives the switch for any state without a case.
        int stateId = -1;
        if (soundMap == null) return;
        if (!soundMap.containsKey(2)) return;
        // Maps solution state to key: 0 to 2, 1 to 3, 2 to 4, 5 to 5, and both 4 and 8 to 6.
        switch (state) {
            case 0:
                stateId = soundMap.get(2);
                break;
            case 1:
                stateId = soundMap.get(3);
                break;
            case 2:
                stateId = soundMap.get(4);
                break;
            case 4:
                stateId = soundMap.get(6);
                break;
            case 5:
                stateId = soundMap.get(5);
                break;
            case 8:
                stateId = soundMap.get(6);
                break;
            default:
                break;
        }

        // Ends here when the state had no case; for example, state 3 keeps -1 and nothing plays.
        if (stateId <= 0) return;
        soundPool.play(stateId,
                1, 1, 0, 0, 1);
    }

    //播放平滑数据的超限提示音乐
    public  void playOverrunPromptSound(){
        if (soundMap == null) return;
        if (!soundMap.containsKey(10)) return;
        soundPool.play(soundMap.get(10),
                1, 1, 0, 0, 1);
    }

    public  void playUnfixedSolutionSound(){
        if (soundMap == null) return;
        if (!soundMap.containsKey(11)) return;
        soundPool.play(soundMap.get(11),
                1, 1, 0, 0, 1);
    }

    public void startRecord(String strFilePath) {
        // A null or empty path returns without touching an existing recorder.
        if (strFilePath == null || strFilePath.isEmpty()) return;
        // A recorder left over from an earlier call is released first, so only one instance holds
        // the microphone.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, all before prepare. Calling them out of order throws IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//录制格式
        mRecorder.setOutputFile(strFilePath);//输出文件
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//录制编码格式

        try {
            mRecorder.prepare();

        } catch (IOException e) {
            // When prepare fails, the recorder is released and cleared, so a later stopRecord sees
            // null and returns.
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mRecorder.start();
    }

    public void stopRecord() {
        // Returns when nothing is recording. Clearing the field after release lets startRecord
        // build a fresh recorder next time.
        if (mRecorder == null) return;
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;

    }


    /**
     * 播放record文件
     */
    public void playRecord(String strFilePath) {
        if (strFilePath == null || strFilePath.isEmpty()) return;
        // An earlier player is released before the new one is built, so only the latest file
        // plays.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        mPlayer = new MediaPlayer();
        try {
            // Prepares synchronously on the calling thread and then starts. If an IOException
            // occurs, nothing plays, and the new player stays in mPlayer until the next call
            // releases it.
            mPlayer.setDataSource(strFilePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
        }

    }

}
