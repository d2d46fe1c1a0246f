package helper;

import android.os.Environment;

import java.io.File;

/**
 * The folder that saved videos go to, and a temp folder beside it, under external storage.
 */
public final class AppStorage {
    public static final File dir = new File(Environment.getExternalStorageDirectory(), "GlitchVideo");
    /**
     * Both are paths only. Nothing here creates them, so callers must call mkdirs before writing.
     */
    public static final File tempDir = new File(dir, ".temp");
}
