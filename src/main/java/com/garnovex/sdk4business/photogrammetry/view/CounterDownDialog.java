/*
 * Dialog fragment that hosts a CounterDownView and starts counting as soon as its view exists. The
 * duration in seconds travels from newInstance through the arguments bundle into mTime in
 * onCreate, then to the view in onViewCreated. The view's finish callback dismisses the dialog
 * before forwarding to the listener given to setProgressListener. pauseCounter, reStartCounter and
 * startCounter call the view directly, so they work only after onViewCreated has assigned
 * counterView.
 */
package com.garnovex.sdk4business.photogrammetry.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garnovex.test.R;

public class CounterDownDialog extends DialogFragment {
    private CounterDownView counterView;
    /**
     * Read at callback time, so it may be set before or after the dialog is shown.
     */
    CounterDownView.ProgressListener progressListener = null;


    /**
     * Duration in seconds; 0 falls back to one second when counting starts.
     */
    int mTime = 0;

    static public CounterDownDialog newInstance(int mTime) {
        CounterDownDialog f = new CounterDownDialog();
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, unlike fields set after construction.
        args.putInt("time", mTime);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.AppTheme);
        if(getArguments()!=null) {
            mTime = getArguments().getInt("time", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.counter_down_view_ly ,container ,false);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stopping cancels the running step and queued ticks, so no callback fires after
        // dismissal.
        counterView.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null) {
            Window window = dialog.getWindow();
            if(window != null) {
                window.setDimAmount(0.2f);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        counterView = view.findViewById(R.id.counterView);
        counterView.setProgressListener(new CounterDownView.ProgressListener() {
            @Override
            public void onFinish() {
                // Dismisses first, then tells the outer listener.
                dismiss();
                if(progressListener!=null){
                    progressListener.onFinish();
                }

            }

            @Override
            public boolean onTick(CounterDownView counterView) {
                if(progressListener!=null){
                   // A true result from the outer listener makes the view stop scheduling ticks;
                   // with no listener counting continues.
                   return progressListener.onTick(counterView);
                }
                return false;
            }
        });

        // 0 seconds becomes 1000 ms; 5 seconds becomes 5000 ms.
        if(mTime ==0) {
            counterView.run(1 * 1000L);
        }else {
            counterView.run(mTime * 1000L);
        }
    }

    public void pauseCounter(){
        counterView.pause();
    }

    public void reStartCounter(){
        counterView.continueCounter();
    }

    public void startCounter(int second) {
        // Seconds become milliseconds and the view restarts from zero elapsed time.
        counterView.run(second * 1000L);
    }

    public void setProgressListener(CounterDownView.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
