/*
 * Keeps a single shared IjkMediaPlayer for a low-latency RTSP video stream and controls its
 * lifetime. createPlayer builds and configures the player only when none exists and starts
 * asynchronous preparation. Three seconds later it calls NetworkUtil.changeMobileNetWork on the
 * main thread. release either tears the player down at once or schedules teardown after 60
 * seconds. Calling createPlayer before that timer fires cancels it, so the existing player is kept
 * and reused rather than rebuilt.
 */
package com.garnovex.sdk4business.laser

import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.garnovex.app.App
import com.garnovex.sdk4business.util.NetworkUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

object IjkPlayerManager {
    /**
     * Null until createPlayer runs, and null again after a release completes.
     */
    private var mPlayer: IjkMediaPlayer? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Pending delayed teardown started by release; createPlayer disposes it to keep the player
     * alive.
     */
    private  var releaseDisposable: Disposable? = null

    val ijkMediaPlayer: IjkMediaPlayer?
        get() = mPlayer

    fun createPlayer() {
        // Cancels any pending delayed release; disposing a timer that has already finished has no
        // effect.
        if (releaseDisposable != null) {
            releaseDisposable!!.dispose()
        }

        // An existing player is left untouched, so repeated calls neither rebuild nor restart it.
        if (mPlayer == null) {
            NetworkUtil.resetNetWork(App.app)
            mPlayer = IjkMediaPlayer()
            mPlayer!!.setSpeed(0f)
            mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
            mPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)

            val uristr="rtsp://10.1.1.1:8554/stream0"
            if (!TextUtils.isEmpty(uristr) && uristr.startsWith("rtsp")){
                if(uristr.startsWith("rtsp")) {
                    // These options cut buffering and probing for a live stream: RTSP over TCP, no
                    // packet buffering, the nobuffer flag and a small probe size.
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1)
                    mPlayer!!.setVolume(1f, 1f)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0) //硬解码
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0) //硬解码
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0) //硬解码
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1)
                    mPlayer!!.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "rtsp_transport",
                        "tcp"
                    )
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)

                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 0)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2)
                    mPlayer!!.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "max_cached_duration",
                        0
                    )
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer")
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 1)
                    mPlayer!!.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "http-detect-range-support",
                        0
                    )

                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 10)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 10)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize", 200)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1)
                    // Audio is disabled with an, and the stream-info probe is skipped.
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1)
                    mPlayer!!.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 0)
                }
                // If setting the data source throws, the error is only printed and prepareAsync is
                // still called.
                try {
                    mPlayer!!.dataSource = uristr
                    mPlayer!!.setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener { iMediaPlayer, width, height, sarNum, sarDen -> LogUtils.d(width, height, sarNum, sarDen) })
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                mPlayer!!.prepareAsync()
                // Posted on the main-thread handler, so a release inside these three seconds drops
                // it through removeCallbacksAndMessages.
                mHandler.postDelayed(Runnable {
                    NetworkUtil.changeMobileNetWork(App.app)
                },3000)
            }
        }
    }

    /**
     * Like start, this does nothing when no player exists.
     */
    fun pause() {
        if (mPlayer != null) {
            mPlayer!!.pause()
        }
    }

    fun start() {
        if (mPlayer != null) {
            mPlayer!!.start()
        }
    }

    fun release(delayRelease: Boolean = true) {
        // A delayed release schedules a new timer only if none is pending, so a second call keeps
        // the first deadline.
        if ((releaseDisposable == null || releaseDisposable!!.isDisposed) && delayRelease) {
            releaseDisposable =
                Flowable.intervalRange(0, 1, 60, 0, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        Log.e("IjkplayManager", "release")
                        if (mPlayer != null) {
                            mPlayer!!.stop()
                            mPlayer!!.release()
                            mPlayer = null
                            IjkMediaPlayer.native_profileEnd()

                            mHandler.removeCallbacksAndMessages(null)
                        }
                    }
                    .subscribe()
        } else if (!delayRelease) {
            if (mPlayer != null) {
                mPlayer!!.stop()
                mPlayer!!.release()
                mPlayer = null
                IjkMediaPlayer.native_profileEnd()

                mHandler.removeCallbacksAndMessages(null)
            }
        }
    }
}
