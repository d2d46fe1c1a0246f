/*
 * Tries a list of header parsers in order and returns the first result that is not the "unknown"
 * value: -1 for orientation, ImageType.UNKNOWN for type. The stream overloads mark the stream once
 * and reset it after every parser, so each parser reads from the same start. The reader overloads
 * leave positioning to the file-descriptor readers, which rewind around each attempt. An empty
 * list or a null stream yields the unknown value.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageHeaderParsers {
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool)
            throws IOException {
        int orientation = -1;
        if (inputStream == null) {
            return orientation;
        }
        InputStream inputStream2 = inputStream;
        // Markable streams are used as given; any other stream is wrapped in a pooled buffered
        // stream so that mark and reset work.
        if (!inputStream.markSupported()) {
            inputStream2 = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // The mark limit is 5,242,880 bytes (5 × 1024 × 1024); reset relies on a parser reading no
        // more than this past the mark.
        inputStream2.mark(5242880);
        for (ImageHeaderParser imageHeaderParser : list) {
            try {
                orientation = imageHeaderParser.getOrientation(inputStream2, pool);
            } finally {
                // Resetting in finally restores the start even when a parser throws, before the
                // exception leaves the method.
                inputStream2.reset();
            }
            if (orientation != -1) {
                break;
            }
        }
        return orientation;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool)
            throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        inputStream.mark(5242880);
        for (ImageHeaderParser imageHeaderParser : list) {
            ImageHeaderParser.ImageType type;
            try {
                type = imageHeaderParser.getType(inputStream);
            } finally {
                inputStream.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static int getOrientation(List<ImageHeaderParser> list, OrientationReader reader)
            throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Each parser gets a fresh pass over the descriptor through the reader, which is cast
            // to FileDescriptorOrientationReader here.
            int orientation = ((FileDescriptorOrientationReader) reader).getOrientation(list.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, TypeReader reader)
            throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = ((FileDescriptorTypeReader) reader).getType(list.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public interface OrientationReader {}

    public interface TypeReader {}
}
