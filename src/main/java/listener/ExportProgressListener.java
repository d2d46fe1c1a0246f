package listener;

import android.content.Intent;
import android.widget.Toast;

import com.garsalio.videoeditor.glitchvideomaker.activity.VideoMainActivity;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoPlayActivity;

import exporter.VideoExporter;
import glfilter.GlFilter;

/**
 * Follows a save: sets the export filter per frame from the effect records, keeps the percent in
 * the activity's counter, and opens the play screen on the new file when it is written.
 */
public final class ExportProgressListener implements VideoExporter.Listener {
    public final VideoMainActivity activity;
    public final GlFilter filter;

    public ExportProgressListener(VideoMainActivity activity, GlFilter filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void onFrame(long timeMs) {
        // Sets the filter from the effect records at this frame's time, in milliseconds.
        activity.applyFiltersAt(filter, timeMs);
    }

    @Override
    public void onProgress(double progress) {
        // progress is a fraction, so 0.425 gives 42. Unlike onCompleted and onFailed, this is not
        // posted to the UI thread.
        activity.counter = (int) (progress * 100);
    }

    @Override
    public void onCompleted() {
        // Posted with runOnUiThread so the flag and the screen change happen on the UI thread.
        // isSaving is cleared before the play screen opens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.isSaving = false;
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("pathVideo", activity.outputPath);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onFailed(final Exception e) {
        // The toast shows the exception's message, which prints as "null" when there is none.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.isSaving = false;
                Toast.makeText(activity, "Save failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
