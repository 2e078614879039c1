/*
 * Orders files newest first by last-modified time, so sorting a list with it puts the most
 * recently modified file at index zero.
 */
package com.transsion.gamead.proguard;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator<File> {

    /**
     * 最近修改的放在前面
     */
    @Override
    public int compare(File file1, File file2) {
        // When the first file is older it returns 1, which places it after the newer file; equal
        // timestamps tie.
        if (file1.lastModified() < file2.lastModified()) {
            return 1;
        } else if (file1.lastModified() == file2.lastModified()) {
            return 0;
        } else {
            return -1;
        }
    }

}
