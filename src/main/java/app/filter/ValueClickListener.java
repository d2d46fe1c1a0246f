package app.filter;

import android.view.View;

import com.garsalio.videoeditor.glitchvideomaker.activity.VideoMainActivity;

/**
 * Each listener keeps the shared values array and its own position in it.
 */
public final class ValueClickListener implements View.OnClickListener {
    public final ClickHost host;
    public final int[] values;
    public final int position;

    public ValueClickListener(ClickHost host, int[] values, int position) {
        this.host = host;
        this.values = values;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ClickHost host = this.host;
        // The lookup happens at click time, so a later change to values[position] is what gets
        // selected. A position outside the array throws ArrayIndexOutOfBoundsException here.
        int value = this.values[this.position];
        ((VideoMainActivity) host).selectValue(value);
    }
}
