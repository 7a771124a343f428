/*
 * Stand-in for VideoProcessor (com.hw.videoprocessor). A device stand-in: no re-encoding, the
 * input file is copied to the output as it is (the bitrate is ignored). process() is blocking,
 * reports progress below 1 while copying and ends with exactly onProgress(1.0f).
 */
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;
        private VideoProgressListener listener;

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            File in = new File(input);
            File out = new File(output);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            long total = Math.max(1, in.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                int n;
                while ((n = is.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(Math.min(0.99f, done / (float) total));
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(1.0f);
            }
        }
    }
}
