// Stand-in for the GL video exporter's settings: ExportTask copies the source file (no
// re-encoding, no filter rendering, no audio mixing: the audio Uri is kept but not used).
package exporter;

import android.content.Context;
import android.net.Uri;
import android.util.Size;

import java.util.concurrent.ExecutorService;

import glfilter.GlFilter;

public class VideoExporter {
    public final Uri source;
    public final String destPath;
    public final Context context;
    public final Uri audio;

    public Size outputSize;
    public int renderMode;
    public int timeScale;
    public GlFilter filter;
    public long startTime;
    public long endTime;
    public Listener listener;
    public ExecutorService executor;

    public VideoExporter(Uri source, String destPath, Context context, Uri audio) {
        this.source = source;
        this.destPath = destPath;
        this.context = context;
        this.audio = audio;
    }

    public interface Listener {
        /** Called before each output frame, so the caller can set the filter for that time. */
        void onFrame(long timeMs);

        /** 0.0 to 1.0. */
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception e);
    }
}
