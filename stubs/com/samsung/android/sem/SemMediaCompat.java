package com.samsung.android.sem;

import android.app.AppGlobals;
import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Objects;

// Stands in for the vendor framework's own members of the platform's sound classes: Ringtone
// (semIsUriValid), SoundPool and ToneGenerator (semSetStreamType, semSetSituationType,
// semSetVolume), MediaPlayer (semSetParameter) and AudioManager (semIsScreenCallAvailable).
// Java calls them as SemMediaCompat.semSetVolume(toneGenerator, volume), Kotlin as members (the
// extension functions of SemMediaCompat.kt, which call these).
public final class SemMediaCompat {

    private SemMediaCompat() {
    }

    /**
     * Whether the ringtone's sound can be found: a file that exists, or a content URI that gives
     * a row.
     */
    public static boolean semIsUriValid(@NonNull Ringtone ringtone) {
        Uri uri = ringtone.getUri();
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = uri.getPath();
            return path != null && new File(path).isFile();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Application application = AppGlobals.getInitialApplication();
            ContentResolver resolver = application != null ? application.getContentResolver() : null;
            if (resolver == null) {
                return false;
            }
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                return cursor != null && cursor.moveToFirst();
            } catch (RuntimeException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The vendor sets the legacy stream type of a built pool. On the platform a pool plays on the
     * audio attributes given to its builder, so nothing changes.
     */
    public static void semSetStreamType(@NonNull SoundPool soundPool, int streamType) {
        Objects.requireNonNull(soundPool);
    }

    /**
     * The vendor names the situation a sound is played in ("stv_key_tone"), to pair it with
     * haptics. The platform has no sound situations, so nothing changes.
     */
    public static void semSetSituationType(@NonNull SoundPool soundPool, int soundId, @Nullable String situation) {
        Objects.requireNonNull(soundPool);
    }

    /** As semSetSituationType(soundPool, ...): nothing on the platform. */
    public static void semSetSituationType(@NonNull ToneGenerator toneGenerator, @Nullable String situation) {
        Objects.requireNonNull(toneGenerator);
    }

    /**
     * The vendor changes the volume of a tone generator after it is made. The platform takes a
     * tone generator's volume only when it is made (new ToneGenerator(stream, volume)), so it
     * stays.
     */
    public static void semSetVolume(@NonNull ToneGenerator toneGenerator, float volume) {
        Objects.requireNonNull(toneGenerator);
    }

    /**
     * The vendor's player parameters (such as 35004, the video preview mode) have no counterpart
     * in the platform's MediaPlayer, so nothing changes.
     */
    public static void semSetParameter(@NonNull MediaPlayer mediaPlayer, int key, int value) {
        Objects.requireNonNull(mediaPlayer);
    }

    /**
     * Whether the vendor's screen call (a call answered by the assistant, which types what the
     * caller says) can be used. The platform has no such service.
     */
    public static boolean semIsScreenCallAvailable(@NonNull AudioManager audioManager) {
        Objects.requireNonNull(audioManager);
        return false;
    }
}
