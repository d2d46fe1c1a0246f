package com.garsalio.videoeditor.lib;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.FileDescriptorTypeReader;
import com.bumptech.glide.load.FileDescriptorOrientationReader;
import com.bumptech.glide.load.ImageHeaderParsers;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

/** Glide's header parsers asked through ImageHeaderParsers, over a stream and over a file descriptor rewinder. */
@RunWith(RobolectricTestRunner.class)
public class LibHeaderTest {
    /** A JPEG whose EXIF APP1 segment holds orientation 6. */
    static final byte[] EXIF = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
            'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
    final ArrayPool pool = new LruArrayPool();
    final ImageHeaderParser glide = new DefaultImageHeaderParser();

    /** Reads two bytes of whatever it is given, then answers with its fixed values. */
    static class Fake implements ImageHeaderParser {
        final int orientation;
        final ImageType type;
        int calls;
        Fake(int orientation, ImageType type) { this.orientation = orientation; this.type = type; }
        /**
         * Consumes two bytes, so a stream that is not reset would reach the next parser
         * misaligned.
         */
        public ImageType getType(InputStream is) throws java.io.IOException { calls++; is.skip(2); return type; }
        public ImageType getType(ByteBuffer b) { return type; }
        /**
         * Goes through getType, so calls counts both kinds of question.
         */
        public int getOrientation(InputStream is, ArrayPool p) throws java.io.IOException { getType(is); return orientation; }
        public int getOrientation(ByteBuffer b, ArrayPool p) { return orientation; }
    }

    static InputStream in(byte[] b) { return new ByteArrayInputStream(b); }

    @Test
    public void streamGivesOrientationAndType() throws Exception {
        assertEquals(6, ImageHeaderParsers.getOrientation(asList(glide), in(EXIF), pool));
        assertEquals(JPEG, ImageHeaderParsers.getType(asList(glide), in(EXIF), pool));
    }

    @Test
    public void streamRules() throws Exception {
        Fake none = new Fake(-1, UNKNOWN), known = new Fake(3, GIF);
        // a stream that cannot mark is wrapped, and it is reset before the next parser
        assertEquals(6, ImageHeaderParsers.getOrientation(asList(none, glide), new PushbackInputStream(in(EXIF)), pool));
        assertEquals(JPEG, ImageHeaderParsers.getType(asList(none, glide), new PushbackInputStream(in(EXIF)), pool));
        // the first known answer wins
        assertEquals(3, ImageHeaderParsers.getOrientation(asList(known, glide), in(EXIF), pool));
        assertEquals(GIF, ImageHeaderParsers.getType(asList(known, glide), in(EXIF), pool));
        // no stream asks no parser
        assertEquals(-1, ImageHeaderParsers.getOrientation(asList(known), null, pool));
        assertEquals(UNKNOWN, ImageHeaderParsers.getType(asList(known), null, pool));
        // One call for orientation and one for type; the null-stream calls never reach a parser.
        assertEquals(2, known.calls);
    }

    /**
     * Under Robolectric Os.lseek only records the offset and closing a stream closes its descriptor,
     * so this one opens the file anew on each call: at its start only when the descriptor given
     * before was rewound (Os.lseek to 0), else at its end.
     */
    static class Pfd extends ParcelFileDescriptor {
        final File file;
        FileDescriptor last;
        Pfd(File file) { super(new FileDescriptor()); this.file = file; }
        @Override public FileDescriptor getFileDescriptor() {
            try {
                RandomAccessFile f = new RandomAccessFile(file, "r");
                // Opens at the end, so reads give -1, unless the previous descriptor was sought
                // back to 0.
                if (last != null && Os.lseek(last, 0, OsConstants.SEEK_CUR) != 0) f.seek(f.length());
                // Records offset 1, so the next call counts as rewound only if something seeks
                // this descriptor to 0.
                Os.lseek(last = f.getFD(), 1, OsConstants.SEEK_SET);
                return last;
            } catch (Exception e) { throw new RuntimeException(e); }
        }
        int read() throws Exception { return new FileInputStream(getFileDescriptor()).read(); }
    }

    @Test
    public void rewinderRewindsBeforeAndAfterEachParser() throws Exception {
        File file = File.createTempFile("img", ".jpg");
        Files.write(file.toPath(), EXIF);
        Pfd pfd = new Pfd(file);
        ParcelFileDescriptorRewinder rewinder = new ParcelFileDescriptorRewinder(pfd);
        List<ImageHeaderParser> parsers = asList(new Fake(-1, UNKNOWN), glide);
        // This read records offset 1, so the rewinder must seek to 0 before the first parser
        // reads.
        pfd.read(); // leaves the descriptor read
        assertEquals(6, ImageHeaderParsers.getOrientation(parsers, new FileDescriptorOrientationReader(rewinder, pool)));
        // Reading 0xFF, the file's first byte, shows the rewinder left the descriptor at 0 after
        // the parsers.
        assertEquals(0xFF, pfd.read());
        assertEquals(JPEG, ImageHeaderParsers.getType(parsers, new FileDescriptorTypeReader(rewinder, pool)));
        assertEquals(0xFF, pfd.read());
        Fake known = new Fake(3, GIF);
        assertEquals(3, ImageHeaderParsers.getOrientation(asList(known, glide), new FileDescriptorOrientationReader(rewinder, pool)));
        assertEquals(GIF, ImageHeaderParsers.getType(asList(known, glide), new FileDescriptorTypeReader(rewinder, pool)));
        file.delete();
    }
}
