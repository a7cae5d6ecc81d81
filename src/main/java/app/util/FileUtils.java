/*
 * Provides file helpers: writing bytes to a file, creating category subdirectories under a parent,
 * resolving files inside them and deleting a tree. It also stores a saved-state owner as a view
 * tag. resolveFile goes through subDirectory, which calls ensureDirectory, so resolving a path
 * also creates its folder.
 */
package app.util;

import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import running.workout.weightloss.R;

import s2.p_2;

public final class FileUtils {
    /**
     * Replaces any existing content and returns false on an IOException. The finally block closes
     * the stream whether or not the write succeeded.
     */
    public static boolean writeBytes(final File file, final byte[] toWrite) {

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(toWrite);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                // Ignore.
            }
        }
    }

    public static final void setSavedStateRegistryOwner(View view, o1.c_2 viewTreeSavedStateRegistryOwner) {
        p_2.g(view, "<this>");
        view.setTag(R.id.view_tree_saved_state_registry_owner, viewTreeSavedStateRegistryOwner);
    }

    public static File ensureDirectory(File parentDir, boolean ensureNoFile) {
        // With ensureNoFile, a plain file at the path is deleted first so mkdirs can create the
        // directory. The results of delete and mkdirs are not checked, so the returned File may
        // still not be a directory.
        if (ensureNoFile && parentDir.exists() && !parentDir.isDirectory()) {
            parentDir.delete();
        }
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return parentDir;
    }

    public static  File resolveFile(String category, String fileName, File parentDir) {
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(fileName)) return null;
        return new File(subDirectory(category, parentDir), fileName);
    }

    public static File subDirectory(String category, File parentDir) {
        if (TextUtils.isEmpty(category)) return null;
        File file = new File(parentDir, category);
        ensureDirectory(file, false);
        return file;
    }

    public static boolean deleteRecursively(File file) {
        if (!file.exists()) return true;

        boolean result = true;
        File[] files = file.listFiles();
        if (files != null) {
            for (File file2 : files) {
                // A failed child sets the result to false but the loop continues, so the other
                // entries are still removed.
                if (file2 == null || !deleteRecursively(file2)) {
                    result = false;
                }
            }
        }
        // delete runs before result is checked, so it is tried even after a child failed; it then
        // fails for a directory that is not empty.
        return file.delete() && result;
    }

}
