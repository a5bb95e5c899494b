/*
 * Loads the prompt sounds into one shared SoundPool on the first request, filling a map from the
 * caller's sound numbers to pool ids. play looks numbers up in that map, so getInstance must run
 * before any play.
 */
package com.bl.locker2019.utils;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.bl.locker2019.R;

/**
 * One SoundPool for the prompt sounds. Callers play by number: 2 press the finger, 3 press again,
 * 4 fingerprint enrolment failed, 7 unlocked.
 */
public class SoundPoolUtils {

    private static SoundPool soundPool;
    private static final SparseIntArray sounds = new SparseIntArray();

    public static synchronized SoundPool getInstance(Context context) {
        if (soundPool == null) {
            Context app = context.getApplicationContext();
            // At most three sounds play at once.
            soundPool = new SoundPool.Builder().setMaxStreams(3).build();
            sounds.put(2, soundPool.load(app, R.raw.sound_fingerprint_press, 1));
            sounds.put(3, soundPool.load(app, R.raw.sound_fingerprint_again, 1));
            sounds.put(4, soundPool.load(app, R.raw.sound_fingerprint_fail, 1));
            sounds.put(7, soundPool.load(app, R.raw.sound_unlock_success, 1));
        }
        return soundPool;
    }

    public static void play(SoundPool soundPool, int soundNo) {
        // An unknown number looks up 0, the SparseIntArray default; volumes are full, with no loop
        // at normal rate.
        soundPool.play(sounds.get(soundNo), 1, 1, 0, 0, 1);
    }
}
