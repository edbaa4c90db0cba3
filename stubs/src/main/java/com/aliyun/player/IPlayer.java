// Stand-in for the Aliyun video player (com.aliyun.player), which can't be had here.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

/** The player's scaling modes and listener types. */
public interface IPlayer {
    enum ScaleMode {
        SCALE_ASPECT_FIT
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnSeiDataListener {
        void onSeiData(int type, byte[] data);
    }
}
