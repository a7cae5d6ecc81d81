package app.work;

import android.content.Context;

import java.io.File;

/**
 * Resolves the app's directory for files that are not backed up.
 */
public final class NoBackupDirectory {
    public static final NoBackupDirectory INSTANCE = new NoBackupDirectory();

    /**
     * Files here are excluded from Android automatic backup.
     */
    public final File getNoBackupDir(Context context) {
        File noBackupFilesDir = context.getNoBackupFilesDir();
        return noBackupFilesDir;
    }
}
