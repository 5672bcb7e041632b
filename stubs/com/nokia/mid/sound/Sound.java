/*
 * Stand-in for the phone's sound device behind Sound of Nokia's UI API, which no registry serves.
 * It keeps the clip that init gets and plays nothing: there is no audio device here.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_WAV = 1;

    private byte[] data;

    /**
     * Unlike Nokia's Sound, this one ignores freq and duration.
     */
    public Sound(int freq, long duration) {
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}
