package com.garrevik.app.yellow.wallpapers;

/**
 * Audio playback and the states that its broadcasts report.
 */
public final class AudioPlaybackService {
    private AudioPlaybackService() {
    }

    public enum AudioPlaybackState {
        Paused
    }
}
