/*
 * Holds static state shared by interstitial helpers: a flag that a playback pause is awaited, the
 * audio item captured when that pause arrives, and receiver fields. When the receiver gets its
 * action and the state extra names Paused while the flag is set, it stores the item from the
 * intent and clears the flag, so only the first such pause is captured.
 */
package com.garrevik.app.yellow.wallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    static boolean pausedAudioPending = false;
    static AudioItem pausedAudioItem = null;
    static android.support.v4.content.LocalBroadcastManager localBroadcaster = null;
    static AudioServiceReceiver audioServiceReceiver = null;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                switch (AudioPlaybackService.AudioPlaybackState.valueOf(intent.getStringExtra(""))) {
                    case Paused:
                        // Without a pending flag, the Paused case falls through to default and the
                        // broadcast is ignored.
                        if (pausedAudioPending) {
                            pausedAudioItem = intent.getParcelableExtra("");
                            pausedAudioPending = false;
                            break;
                        }
                    default:
                        break;
                }
            }
        }

    }
}
