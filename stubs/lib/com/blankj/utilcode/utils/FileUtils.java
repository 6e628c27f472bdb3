// Stand-in for the blankj utilcode library (old utils API), which no registry serves.
// Tells whether a file exists at a path.
package com.blankj.utilcode.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            return false;
        }
        return new File(filePath).exists();
    }
}
