/*
 * Creates an empty temp file in the given directory with the prefix "tmp" and the given suffix. A
 * null suffix gives ".tmp", as File.createTempFile does.
 */
package com.obvezo.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File createTempFile(File dir, String suffix) throws IOException {
        return File.createTempFile("tmp", suffix, dir);
    }
}
