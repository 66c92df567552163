/*
 * A retained fragment runs one periodic background loop and calls a listener on the main thread
 * once per tick. runTask starts a LoopAsynTaskUpdate on a shared cached pool, or only swaps the
 * listener if a loop is already running. stopTask clears the running flag and the current-task
 * field, and the loop exits the next time it checks them. Both fields are shared between the UI
 * thread and the loop thread. The loop holds the fragment's monitor while it runs, so a task
 * started right after a stop waits for the old loop to leave the monitor.
 */
package com.garnovex.ui.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CusomAsyncTaskFragment extends Fragment {
    // Shared by all tasks, so a finished loop's thread is reused; idle threads end after a minute.
    private static final Executor sTaskExecutor = Executors.newCachedThreadPool();
    private boolean mAsynBackSmoothRunning = false;
    private LoopAsynTaskUpdate mLoopAsynTaskUpdate;

    public boolean getTaskStatus(){
        return mAsynBackSmoothRunning;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the running loop and its fields across configuration
        // changes instead of starting a second loop.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        // The loop is ended only when the fragment is really destroyed, not on a rotation.
        stopTask();
        super.onDestroy();
    }

    public void runTask(onAsynTaskUpdateListener listener, Long sampleRate){
        // A leftover task whose loop has already finished is dropped, so the branch below builds a
        // new one.
        if (mLoopAsynTaskUpdate != null && mAsynBackSmoothRunning == false){
            mLoopAsynTaskUpdate = null;
        }
        if (mLoopAsynTaskUpdate != null && mAsynBackSmoothRunning){
            mLoopAsynTaskUpdate.setAsynTaskUpdateListener(listener);
        }else{
            mLoopAsynTaskUpdate = new LoopAsynTaskUpdate();
            mLoopAsynTaskUpdate.setAsynTaskUpdateListener(listener);
            mAsynBackSmoothRunning = true;
            // sampleRate becomes params[0], the tick period in milliseconds.
            mLoopAsynTaskUpdate.executeOnExecutor(sTaskExecutor, sampleRate);
        }

    }
    public void stopTask(){
        // Nothing is interrupted here; the loop notices on its next check, which can come up to
        // one period later if it is sleeping.
        mAsynBackSmoothRunning = false;
        mLoopAsynTaskUpdate = null;
    }
    //后台异步周期任务;
    public class LoopAsynTaskUpdate extends AsyncTask<Long, Long, Boolean> {
        private long mStartMillTime = 0;
        private WeakReference<onAsynTaskUpdateListener> mOnListener;
        /**
         * The listener is held only weakly, so the caller must keep its own strong reference or
         * the ticks stop reaching it.
         */
        public void setAsynTaskUpdateListener(onAsynTaskUpdateListener listener){
            mOnListener = null;
            mOnListener = new WeakReference<onAsynTaskUpdateListener>(listener);
        }

        @Override
        protected Boolean doInBackground(Long... params) {
            synchronized (CusomAsyncTaskFragment.this) {
                long tickCount = 0;
                // Checking identity as well as the flag makes a task that was replaced by a newer
                // one exit even while the flag stays true.
                while(mAsynBackSmoothRunning && mLoopAsynTaskUpdate == this) {
                    if(mStartMillTime==0)
                        mStartMillTime = SystemClock.elapsedRealtime();

                    //获取自开始以来的毫秒数;
                    long elapsedMillis = SystemClock.elapsedRealtime()- mStartMillTime;

                    // Each tick is due at period times tickCount from the first pass, so drift
                    // does not build up. For example, with a period of 100 and tickCount 3, an
                    // elapsed time of 250 gives a sleep of 50. If the loop is late, for example at
                    // 320, it does not sleep and catches up at once. The first pass, at tickCount
                    // 0, never sleeps.
                    if((elapsedMillis < params[0]*tickCount) ) {
                        try {
                            Thread.sleep(params[0] * tickCount - elapsedMillis);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The value published is 1-based, so the first callback carries tick 1.
                    tickCount++;
                    //监听已被回收时跳过本次回调;
                    if(mOnListener != null && mOnListener.get() == null)
                        continue;
                    // publishProgress hands the tick to onProgressUpdate on the main thread.
                    publishProgress(tickCount);
                }
                // A task that stopTask replaced leaves the flag to the task now running.
                if (mLoopAsynTaskUpdate == this) mAsynBackSmoothRunning = false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bSucess) {
            if(mOnListener != null && mOnListener.get() == null)
                return;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            // The listener always gets true; the tick number in values is not passed on.
            if(mOnListener != null && mOnListener.get() != null)
                mOnListener.get().asynTaskUpdateCallBack(true);
            else
                return;
        }
    }


    public interface onAsynTaskUpdateListener {
        /**
         * 周期回调;
         * @param bSucess true-成功;
         */
        void asynTaskUpdateCallBack(Boolean bSucess);
    }
    /**
     * After stopTask the current-task field is null, so this call has no effect until runTask
     * starts a new loop.
     */
    public void updateListener(onAsynTaskUpdateListener listener){
        if(mLoopAsynTaskUpdate!=null){
            mLoopAsynTaskUpdate.setAsynTaskUpdateListener(listener);
        }
    }
}
