/*
 * On click, reads the value at a fixed position in the given array and passes it to the activity's
 * applyResolution.
 */
package app.filter;

import android.view.View;

import com.garsalio.videoeditor.glitchvideomaker.activity.VideoMainActivity;

import filter.FilterChangeListener;

public final class ValueClickListener implements View.OnClickListener {
    public final FilterChangeListener host;
    public final int[] values;
    public final int position;

    public ValueClickListener(FilterChangeListener host, int[] values, int position) {
        this.host = host;
        this.values = values;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FilterChangeListener host = this.host;
        // The array is read at click time, so changes made to it after construction take effect; a
        // position outside its bounds throws.
        int value = this.values[this.position];
        ((VideoMainActivity) host).applyResolution(value);
    }
}
