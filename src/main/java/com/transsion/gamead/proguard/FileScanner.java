/*
 * Depth-first walk that collects files into a list supplied by the caller, recursing into every
 * subdirectory.
 */
package com.transsion.gamead.proguard;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files under a directory, subdirectories included.
 */
class FileScanner {

    /**
     * Adds every file under dir that the filter accepts (all files when it is null) to out and
     * returns out; a missing directory gives it back unchanged, never null.
     */
    static List<File> scan(String dir, ArrayList<File> out, FileFilter filter) {
        // listFiles returns null for a missing path, a non-directory or an I/O error, so each of
        // these cases ends that branch quietly.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return out;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Directories are always entered and never filtered. The return value is the same
                // out list, so it is ignored here.
                scan(file.getPath(), out, filter);
            } else if (filter == null || filter.accept(file)) {
                out.add(file);
            }
        }
        return out;
    }
}
