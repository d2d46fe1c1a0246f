/*
 * Detects an image's type from a file descriptor by giving one header parser a pooled, buffered
 * stream over it. The descriptor is rewound before the stream opens and again in finally, so the
 * next parser tried by ImageHeaderParsers reads from the start too.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class FileDescriptorTypeReader implements ImageHeaderParsers.TypeReader {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public FileDescriptorTypeReader(ParcelFileDescriptorRewinder rewinder, ArrayPool pool) {
        this.a = rewinder;
        this.b = pool;
    }

    public final ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream wrapperStream = null;
        try {
            wrapperStream = new RecyclableBufferedInputStream(new FileInputStream(this.a.rewindAndGet().getFileDescriptor()), this.b);
            return imageHeaderParser.getType(wrapperStream);
        } finally {
            if (wrapperStream != null) {
                try {
                    // A failure to close is ignored, so it cannot hide the parser's result or
                    // exception.
                    wrapperStream.close();
                } catch (IOException e) {
                }
            }
            this.a.rewindAndGet();
        }
    }
}
