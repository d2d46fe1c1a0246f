package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class c_2 {
    public static int a(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool)
            throws IOException {
        // -1 means no orientation is known. A null stream yields -1 without consulting any parser.
        int orientation = -1;
        if (inputStream == null) {
            return orientation;
        }
        InputStream inputStream2 = inputStream;
        // Parsers rely on mark/reset to share one stream, so a stream that cannot mark is wrapped.
        if (!inputStream.markSupported()) {
            inputStream2 = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // The mark limit is 5242880 bytes (5 MiB). A parser that reads past it may leave reset
        // unable to return to the start.
        inputStream2.mark(5242880);
        for (ImageHeaderParser imageHeaderParser : list) {
            try {
                orientation = imageHeaderParser.getOrientation(inputStream2, pool);
            } finally {
                // Resetting in finally means the next parser or the caller sees the stream from
                // the marked start, even after an exception.
                inputStream2.reset();
            }
            // The first parser that returns a known orientation wins, so list order sets priority.
            if (orientation != -1) {
                break;
            }
        }
        return orientation;
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool)
            throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        inputStream.mark(5242880);
        for (ImageHeaderParser imageHeaderParser : list) {
            ImageHeaderParser.ImageType c;
            try {
                c = imageHeaderParser.getType(inputStream);
            } finally {
                inputStream.reset();
            }
            // The first type other than UNKNOWN wins. An empty list yields UNKNOWN.
            if (c != ImageHeaderParser.ImageType.UNKNOWN) {
                return c;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static int b(List<ImageHeaderParser> list, a_2 intProcessor)
            throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Each reader call rewinds the descriptor itself. An empty list returns -1.
            int a = ((com.bumptech.glide.load.b_2) intProcessor).a(list.get(i));
            if (a != -1) {
                return a;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> list, b_2 typeProcessor)
            throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Stops at the first parser that reports a known type. An empty list yields UNKNOWN.
            ImageHeaderParser.ImageType a = ((com.bumptech.glide.load.a_2) typeProcessor).a(list.get(i));
            if (a != ImageHeaderParser.ImageType.UNKNOWN) {
                return a;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public interface a_2 {}

    public interface b_2 {}
}
