package com.galdedex.essentials.entity.demo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * The body of a file upload; while it is written it tells its callbacks, on the main thread, the
 * percentage of the file sent so far.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    private final File mFile;
    private final UploadCallbacks mListener;

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        long uploaded = 0;
        int lastPercentage = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        Handler handler = new Handler(Looper.getMainLooper());
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                final int percentage = (int) (100 * uploaded / fileLength);
                // Only a changed percentage is told, so a large file does not flood the main thread.
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    handler.post(() -> mListener.onProgressUpdate(percentage));
                }
            }
        }
    }

    /**
     * Told how an upload goes: its progress by this body, its end or failure by the caller that
     * sends it.
     */
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }
}
