package org.easydarwin.video;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.TextureView;

/**
 * Plain stand-in for the EasyPlayer RTSP client (a vendor AAR with native decoders, no served
 * package). The receiver's camera stream cannot be decoded on this host; the stand-in keeps the
 * calls of EasyPlayerLayout and only tracks the play state, so the view shows no picture.
 */
public class EasyPlayerClient {
    private String url;
    private boolean playing;

    public EasyPlayerClient(Context context, TextureView view, ResultReceiver receiver, Object listener) {
    }

    public int start(String url, int type, int sendOption, int mediaType, String user, String pwd, Object recordPath) {
        this.url = url;
        this.playing = true;
        return 0;
    }

    public void resume() {
        playing = url != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        url = null;
    }
}
