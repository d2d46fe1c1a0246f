/*
 * Reads an image's orientation from a file descriptor by giving one header parser a pooled,
 * buffered stream over it. The rewinder is rewound before the stream opens and again afterwards.
 * That way each call, including each parser that ImageHeaderParsers tries in turn, starts at the
 * beginning of the file.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class FileDescriptorOrientationReader implements ImageHeaderParsers.OrientationReader {
    /**
     * a supplies the descriptor; b is the byte-array pool that both the buffered stream and the
     * parser draw from.
     */
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public FileDescriptorOrientationReader(ParcelFileDescriptorRewinder rewinder, ArrayPool pool) {
        this.a = rewinder;
        this.b = pool;
    }

    public final int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream wrapperStream = null;
        try {
            wrapperStream = new RecyclableBufferedInputStream(new FileInputStream(this.a.rewindAndGet().getFileDescriptor()), this.b);
            return imageHeaderParser.getOrientation(wrapperStream, this.b);
        } finally {
            if (wrapperStream != null) {
                try {
                    wrapperStream.close();
                } catch (IOException e) {
                }
            }
            // Rewinding in finally leaves the descriptor at its start even when the parser throws.
            this.a.rewindAndGet();
        }
    }
}
