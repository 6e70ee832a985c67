/*
 * Static helpers for the file system: creating and deleting files and directories, reading a whole
 * file or its lines, taking names from paths and extracting zip archives. Failures mostly come
 * back as a boolean, null or a partial list, with IOExceptions logged; getContent instead throws
 * them. Extraction checks each file entry with isInsideDir, so file entries are written only under
 * the target folder.
 */
package com.velnovel.singular.mobile.dci.common.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileUtils {
    public static final String TAG = "FileUtils";

    /**
     * 1 MiB
     */
    public static final int BUFF_SIZE = 1024 * 1024;
    public static final String DOT = ".";
    /**
     * Prevent Initializing FileUtils
     */
    public FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Create directory
     */
    public static boolean createOrExistsDir(final File file) {
        if (file == null)
            return false;
        // Returns true for a directory that already exists and false when the path is a plain
        // file; otherwise it returns whatever mkdirs reports.
        if (file.exists()) {
            return file.isDirectory();
        } else {
            return file.mkdirs();
        }
    }

    /**
     * Delete file
     */
    public static boolean deleteFile(final File file) {
        if (file == null)
            return false;
        // A path that does not exist counts as deleted, while a directory is refused and gives
        // false.
        if (!file.exists())
            return true;
        if (file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Removes a plain file, or a directory's direct children and then the directory itself. The
     * result of each delete is ignored, so the caller cannot tell whether anything was removed.
     */
    public static void deleteLocalFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (File subFile : files) {
                    subFile.delete();
                }
            }
            file.delete();
        }
    }

    public static byte[] getContent(String filePath) throws IOException {
        File file = new File(filePath);
        long fileSize = file.length();
        // The buffer is indexed by int, so files over Integer.MAX_VALUE bytes are refused before
        // anything is allocated.
        if (fileSize > Integer.MAX_VALUE) {
            throw new IOException("file size is too big");
        }
        FileInputStream fi = new FileInputStream(file);
        byte[] buffer = new byte[(int) fileSize];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked for, so the loop continues until the buffer is
        // full or read returns -1 at end of file.
        while (offset < buffer.length && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
            offset += numRead;
        }
        // Make sure the whole file was read.
        if (offset != buffer.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        fi.close();
        return buffer;
    }

    /**
     * Get file by path
     */
    public static File getFileByPath(final String filePath) {
        return isSpace(filePath) ? null : new File(filePath);
    }


    /**
     * Get file name from path
     */
    public static String getFileName(final File file) {
        if (file == null)
            return null;
        return getFileName(file.getAbsolutePath());
    }


    /**
     * Get file type
     */
    public static String getMimeType(String filePath) {
        // Returns the extension with its dot, e.g. "/a/b.map" gives ".map". With no dot,
        // lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        String type = filePath.substring(filePath.lastIndexOf(DOT), filePath.length());
        return type;
    }

    /**
     * Reads the file at the history path line by line. If opening or reading fails, the error is
     * logged and the lines read so far, possibly none, are returned.
     */
    public static ArrayList<String> readFileHistory(Context context, String history) {

        ArrayList<String> historyArray = new ArrayList<String>();
        File configFile;
        try {
            configFile = new File(history);
            FileReader fileReader = new FileReader(configFile);
            BufferedReader br = new BufferedReader(fileReader);
            String str = null;

            while ((str = br.readLine()) != null) {
                historyArray.add(str);
            }
            br.close();
            fileReader.close();
        } catch (IOException e) {
            Loglog.e(TAG, e.toString());
        }
        return historyArray;
    }

    /**
     * Unzip file
     *
     * @param zipFile         zip file
     * @param unZipPath       target directory
     * @param deleteZipAfter  Whether you need to delete the compressed package after decompression
     * @return return found list
     */
    public static ArrayList<String> upZipFile(File zipFile, String unZipPath, boolean deleteZipAfter) {

        String unZipFileName = zipFile.getName();
        // Entries go into a folder named after the archive without its last extension, e.g.
        // "/data/x" and "maps.zip" give "/data/x/maps". An archive name with no dot makes
        // substring throw.
        String filePathCombine = unZipPath + "/" + unZipFileName.substring(0, unZipFileName.lastIndexOf("."));
        File file = new File(filePathCombine);
        if (!file.exists()) {
            file.mkdirs();
        }

        ArrayList<String> fileList = new ArrayList<>();
        try (ZipFile zf = new ZipFile(zipFile)) {

            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {

                ZipEntry zipEntry = ((ZipEntry) entries.nextElement());

                if (zipEntry.isDirectory()) {

                    String dirstr = zipEntry.getName();
                    new File(dirstr).mkdir();

                } else {

                    // ZipFile gives the entry name already decoded, so it is used as it is.
                    String str = filePathCombine + File.separator + zipEntry.getName();

                    File desFile = new File(str);
                    // Names such as "../other" resolve outside the extraction folder, so they are
                    // skipped and nothing is written outside it.
                    if (!isInsideDir(file, desFile)) {
                        Loglog.e(TAG, "Skipping zip entry outside target directory: " + zipEntry.getName());
                        continue;
                    }

                    InputStream in = zf.getInputStream(zipEntry);

                    // Nested entries like "a/b/c.txt" need their parent folders created first.
                    if (!desFile.exists()) {
                        File fileParentDir = desFile.getParentFile();

                        if (!fileParentDir.exists()) {
                            fileParentDir.mkdirs();
                        }
                        desFile.createNewFile();
                    }

                    FileOutputStream out = new FileOutputStream(desFile);
                    byte buffer[] = new byte[BUFF_SIZE];
                    int realLength;

                    // Copies in 1 MiB chunks; read returns -1 at the end, which stops the loop.
                    while ((realLength = in.read(buffer)) > 0) {
                        out.write(buffer, 0, realLength);
                    }

                    in.close();
                    out.close();

                    // Only extracted files are listed, by full path; skipped entries and
                    // directories are not.
                    fileList.add(desFile.getPath());
                }
            }

            // The archive is deleted only after every entry was handled, because any exception
            // jumps past this to the catch blocks.
            if (deleteZipAfter) {
                zipFile.delete();
            }

        } catch (ZipException e) {
            Loglog.e(TAG, e.toString());
        } catch (IOException e) {
            Loglog.e(TAG, e.toString());
        }

        // After a failure, the list holds only the files extracted before it.
        return fileList;
    }

    private static boolean isInsideDir(File dir, File target) throws IOException {
        // Canonical paths resolve "..", and the trailing separator stops a sibling such as
        // "/data/x/maps2" from matching "/data/x/maps".
        String dirPath = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Determine whether the string is whitespace.
     * This method returns whether the <code>src</code>returns {@code true}
     * null or 0-length or all of the whitespace characters<br>
     * {@code false} otherwise.
     *
     * @param src the string
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isSpace(final String src) {
        if (src == null)
            return true;
        for (int i = 0, len = src.length(); i < len; ++i) {
            if (!Character.isWhitespace(src.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get full file name from path
     */
    public static String getFileName(final String filePath) {
        if (isSpace(filePath))
            return filePath;
        // Splits at the last platform separator, e.g. "/a/b.txt" gives "b.txt"; a path without one
        // is returned whole.
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }


    /**
     * The interface is used to process files with the same name
     */
    public interface OnReplaceListener {
        /**
         * Whether the file needs to be replaced
         *
         * @return {@code true}: yes<br>{@code false}: no
         */
        boolean onReplace();
    }
}
