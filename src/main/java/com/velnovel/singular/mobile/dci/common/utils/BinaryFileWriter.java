/*
 * Streams raw bytes into one file that is replaced when the writer is built. The constructor makes
 * the directory, deletes any earlier file and opens the stream; callers then write and finish with
 * complete(). IO errors are caught and logged rather than reaching the caller, so a failed open
 * shows up only as a null stream.
 */
package com.velnovel.singular.mobile.dci.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BinaryFileWriter {
    public static final String TAG = "BinaryFileManager";
    public FileOutputStream fileOutputStream;

    /**
     * path and name are joined with no separator, so path must end with one, e.g. "/sdcard/log/" +
     * "a.bin".
     */
    public BinaryFileWriter(String path, String name) {
        try {
            Loglog.i(TAG, "File Path:" + path + name);
            File dirFile = new File(path);
            if(dirFile.exists() || dirFile.mkdirs()) {
                File file = new File(path + name);
                if (file.exists()) {
                    file.delete();
                }
                // When dirFile is existed, create file.
                if (file.exists() || file.createNewFile()) {
                    fileOutputStream = new FileOutputStream(path + name);
                }
            }
        } catch (IOException e) {
            Loglog.i(TAG, e.getMessage());
        }
    }

    public void complete() {

        if (fileOutputStream != null) {
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                Loglog.i(TAG, e.getMessage());
            } finally {
                // Clearing the field makes a second complete() do nothing; a later write() throws
                // NullPointerException inside its try, which is only logged.
                fileOutputStream = null;
            }
        }
    }

    public void write(byte[] bytes) {

        try {
            fileOutputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            Loglog.i(TAG, e.getMessage());
        }
    }

    public void write(byte[] bytes, int offset, int len) {

        try {
            fileOutputStream.write(bytes, offset, len);
        } catch (Exception e) {
            Loglog.i(TAG, e.getMessage());
        }
    }
}
