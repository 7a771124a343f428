/*
 * Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib). A device stand-in: no microphone.
 * start() notes the time and reports RECORDING; stop() writes a real MP3 of silence lasting the
 * recorded time (MPEG-1 Layer III frames, 32 kbit/s, 44.1 kHz mono, whose side info and data are
 * all zero) into the app's files dir, then calls onResult(file) on the main thread.
 */
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecordManager {

    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLES_PER_FRAME = 1152;
    /** 144 * 32000 / 44100, no padding. */
    private static final int FRAME_BYTES = 104;
    /** Sync, MPEG-1 Layer III no CRC; 32 kbit/s, 44.1 kHz; mono. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x10, (byte) 0xC0};

    private static RecordManager sInstance;

    private Application application;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.MP3;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private long startTime = -1;

    public static synchronized RecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecordManager();
        }
        return sInstance;
    }

    /**
     * showLog is ignored here; the library uses it to switch its logging on or off.
     */
    public void init(Application application, boolean showLog) {
        this.application = application;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start() {
        if (startTime >= 0) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        if (stateListener != null) {
            stateListener.onStateChange(RecordHelper.RecordState.RECORDING);
        }
    }

    public void stop() {
        if (startTime < 0) {
            return;
        }
        long durationMs = SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        final RecordStateListener states = stateListener;
        final RecordResultListener results = resultListener;
        try {
            File dir = new File(application.getFilesDir(), "record");
            dir.mkdirs();
            final File file = new File(dir, "record_" + System.currentTimeMillis() + format.getExtension());
            writeSilence(file, durationMs);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (states != null) {
                        // Only FINISH is reported here; the library reports STOP when recording
                        // ends, before FINISH.
                        states.onStateChange(RecordHelper.RecordState.FINISH);
                    }
                    if (results != null) {
                        results.onResult(file);
                    }
                }
            });
        } catch (IOException e) {
            if (states != null) {
                states.onError(e.getMessage());
            }
        }
    }

    private static void writeSilence(File file, long durationMs) throws IOException {
        long frames = (durationMs * SAMPLE_RATE + SAMPLES_PER_FRAME * 1000L - 1) / (SAMPLES_PER_FRAME * 1000L);
        byte[] frame = new byte[FRAME_BYTES];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        try (OutputStream os = new FileOutputStream(file)) {
            for (long i = 0; i < frames; i++) {
                os.write(frame);
            }
        }
    }
}
