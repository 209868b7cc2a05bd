/*
 * Resolves a name to an absolute path inside the app-private files directory, without creating the
 * file.
 */
package com.zenrotra.cjmgamesdk.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /**
     * The path of a file of that name in the app's own files folder.
     */
    public static String getFilePath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }
}
