// Stand-in for the GL export job: walks the frame times at 30 fps (reporting each frame and the
// progress), then copies the source file to the destination. No re-encoding, no filter
// rendering, no audio mixing (the exporter's audio Uri is ignored).
package exporter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ExportTask implements Runnable {
    public final VideoExporter exporter;

    public ExportTask(VideoExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void run() {
        VideoExporter.Listener listener = exporter.listener;
        try {
            long start = exporter.startTime;
            long end = exporter.endTime;
            for (long i = 0; ; i++) {
                long t = start + i * 1000 / 30;
                if (t >= end) {
                    break;
                }
                if (listener != null) {
                    listener.onFrame(t);
                    listener.onProgress((t - start) / (double) (end - start));
                }
            }
            File src = new File(exporter.source.getPath());
            File dest = new File(exporter.destPath);
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (listener != null) {
                listener.onProgress(1.0);
                listener.onCompleted();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }
}
