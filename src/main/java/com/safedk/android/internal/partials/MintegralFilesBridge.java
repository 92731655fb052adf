/*
 * Wraps java.io file calls, Context.openFileOutput and FileInputStream/FileOutputStream calls made
 * for the "com.mintegral.msdk" package, putting each behind one switch. Each method logs its own
 * signature through Logger.d and then asks FilesBridge.isFilesEnabled about BRAND_NAME. When that
 * returns true, the method makes the plain java.io or Context call. When it returns false, the
 * method either returns a neutral value (false, 0, an empty string or an empty array) or throws
 * IOException or FileNotFoundException. printWriterCtor is the only member that skips the check.
 * The class keeps no mutable state of its own, so its methods can be called in any order.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * This class supports Mintegral categorization of opening files and saving SafeDK events in context of the SDK's files
 */
public class MintegralFilesBridge {

    /**
     * Every isFilesEnabled check and both CreativeInfoManager calls in this class use this package
     * name, so all methods share one on/off decision.
     */
    private static final String BRAND_NAME = "com.mintegral.msdk";

    /**
     * When files are disabled the caller gets false, the same answer File.canRead gives for an
     * unreadable or missing file, so the caller cannot tell the two cases apart.
     */
    public static boolean fileCanRead(File target) {
        // The logged text pairs a tag with the JVM descriptor of this method; for example
        // (Ljava/io/File;)Z means one File argument and a boolean result. Every method below
        // builds its message the same way.
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileCanRead(Ljava/io/File;)Z";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.canRead() : false;

    }

    /**
     * Unlike the boolean queries, the disabled branch throws a bare IOException instead of
     * returning false, because File.createNewFile uses false to mean the file already exists.
     */
    public static boolean fileCreateNewFile(File target) throws IOException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return target.createNewFile();
        else
            throw new IOException();
    }

    /**
     * The disabled branch returns false, which File.delete also returns when nothing was deleted.
     */
    public static boolean fileDelete(File target) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileDelete(Ljava/io/File;)Z";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.delete() : false;
    }

    /**
     * While disabled, every path is reported as absent, whether or not it is on disk.
     */
    public static boolean fileExists(File target) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileExists(Ljava/io/File;)Z";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.exists() : false;
    }

    /**
     * The disabled branch returns a new empty String rather than null, so a caller that calls
     * methods on the result does not hit a NullPointerException.
     */
    public static String fileGetName(File target) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.getName() : new String();
    }

    /**
     * Uses the same empty-string fallback as fileGetName; File.getPath itself does not touch the
     * disk.
     */
    public static String fileGetPath(File target) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.getPath() : new String();
    }

    /**
     * The disabled branch returns 0, which File.length also returns for a missing file, so a
     * disabled file looks empty or absent.
     */
    public static long fileLength(File target) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileLength(Ljava/io/File;)J";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.length() : 0;
    }

    /**
     * When enabled, File.list can still return null, for a path that is not a directory or on an
     * I/O error. The disabled branch always returns a zero-length array, so callers must handle
     * both results.
     */
    public static String[] fileList(File target) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.list() : new String[0];
    }

    /**
     * This has the same null-versus-empty split as fileList: File.listFiles may return null when
     * enabled, and the disabled branch returns an empty array.
     */
    public static File[] fileListFiles(File target) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.listFiles() : new File[0];
    }

    /**
     * The filter is applied only in the enabled branch; when disabled it is never invoked.
     */
    public static File[] fileListFiles(File target, FileFilter filter) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileListFiles(Ljava/io/File;Ljava/io/FileFilter;)[Ljava/io/File;";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.listFiles(filter) : new File[0];
    }

    /**
     * The disabled branch returns false, which is the same result as a failed mkdir or a directory
     * that already exists.
     */
    public static boolean fileMkdir(File target) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileMkdir(Ljava/io/File;)Z";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.mkdir() : false;
    }

    /**
     * Unlike fileMkdir, the enabled branch also creates missing parent directories; when disabled,
     * no directory at any level is created.
     */
    public static boolean fileMkdirs(File target) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileMkdirs(Ljava/io/File;)Z";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.mkdirs() : false;
    }

    /**
     * When disabled, both paths are left untouched and the method returns false, the same signal
     * as a failed rename.
     */
    public static boolean fileRenameTo(File target, File newPath) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z";
        Logger.d(message);
        return FilesBridge.isFilesEnabled(BRAND_NAME) ? target.renameTo(newPath) : false;
    }

    /**
     * The disabled branch throws a FileNotFoundException with no message, the type FileReader's
     * constructor already declares, so existing handlers for a missing file catch it.
     */
    public static FileReader fileReaderCtor(File file) throws FileNotFoundException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return new FileReader(file);
        else
            throw new FileNotFoundException();
    }

    /**
     * The String overload uses the same gate; the filename is resolved to a file only when files
     * are enabled.
     */
    public static FileReader fileReaderCtor(String filename) throws FileNotFoundException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileReaderCtor(Ljava/lang/String;)Ljava/io/FileReader;";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return new FileReader(filename);
        else
            throw new FileNotFoundException();
    }

    /**
     * FileWriter's constructor declares IOException, so the disabled branch throws that type, and
     * the file is neither created nor truncated.
     */
    public static FileWriter fileWriterCtor(File file) throws IOException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileWriterCtor(Ljava/io/File;)Ljava/io/FileWriter;";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return new FileWriter(file);
        else
            throw new IOException();
    }

    /**
     * There is no isFilesEnabled check here: the PrintWriter is always built, and it opens no file
     * itself, only wrapping the given Writer.
     */
    public static PrintWriter printWriterCtor (Writer writer) {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;";
        Logger.d(message);
        return new PrintWriter(writer);
    }

    /**
     * The name and mode go to Context.openFileOutput unchanged, for example Context.MODE_PRIVATE
     * or Context.MODE_APPEND. When disabled, the method throws before any file in the app's
     * private directory is opened.
     */
    public static FileOutputStream contextOpenFileOutput(Context target, String name, int mode)
            throws FileNotFoundException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return target.openFileOutput(name, mode);
        else
            throw new FileNotFoundException();
    }

    /**
     * This one-argument constructor is the only path in this class that passes a new stream to
     * CreativeInfoManager.trackFileOutputStream.
     */
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;";
        Logger.d(message);
        if (!FilesBridge.isFilesEnabled(BRAND_NAME)) {
            // This is thrown before any FileOutputStream exists, so no file is created or
            // truncated.
            throw new FileNotFoundException();
        } else {
            // The caller receives whatever CreativeInfoManager.trackFileOutputStream returns, not necessarily this
            // object.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // hand the stream to the creative info manager along with its path
            return CreativeInfoManager.trackFileOutputStream(BRAND_NAME, file.getPath(), fileOutputStream);
        }
    }

    /**
     * Unlike the one-argument overload, the stream built here is returned as is, with no
     * CreativeInfoManager tracking. With append true, writes go to the end of an existing file;
     * with false, the file is truncated.
     */
    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return new FileOutputStream(file, append);
        else
            throw new FileNotFoundException();
    }

    /**
     * Writes byteCount bytes starting at buffer[byteOffset]; for example, offset 4 and count 10 on
     * a 16-byte buffer write indexes 4 to 13. When disabled, it throws before touching the stream,
     * so nothing is written.
     */
    public static void fileOutputStreamWrite(FileOutputStream target, byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            target.write(buffer, byteOffset, byteCount);
        else
            throw new IOException();
    }

    /**
     * Writes the whole buffer; when disabled, the caller sees an IOException, as for a failed
     * write, rather than silent loss of data.
     */
    public static void fileOutputStreamWrite(FileOutputStream target, byte[] buffer)
            throws IOException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            target.write(buffer);
        else
            throw new IOException();
    }

    /**
     * When disabled, the method throws FileNotFoundException, the type FileInputStream's
     * constructor declares, and no descriptor is opened.
     */
    public static FileInputStream fileInputStreamCtor (File file) throws FileNotFoundException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return new FileInputStream(file);
        else
            throw new FileNotFoundException();
    }

    /**
     * The disabled branch throws FileNotFoundException, a subclass of the declared IOException, so
     * callers catching IOException still handle it.
     */
    public static FileDescriptor fileInputStreamGetFD (FileInputStream target) throws IOException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamGetFD(Ljava/io/FileInputStream;)Ljava/io/FileDescriptor;";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME)) {
            // The descriptor is fetched before CreativeInfoManager.trackFileDescriptor so that call gets both the
            // stream and its descriptor. The same descriptor is then returned.
            FileDescriptor descriptor = target.getFD();
            // Tracking runs only after getFD succeeds; if getFD throws, nothing is reported.
            CreativeInfoManager.trackFileDescriptor(BRAND_NAME, target, descriptor);
            return descriptor;
        } else
            throw new FileNotFoundException();
    }

    /**
     * Passes FileInputStream.read through, so the result is the number of bytes read or -1 at end
     * of stream. When disabled, it throws IOException instead of returning -1.
     */
    public static int fileInputStreamRead (FileInputStream target, byte[] buffer)
                                    throws IOException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[B)I";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return target.read(buffer);
        else
            throw new IOException();
    }

    /**
     * Reads up to byteCount bytes into buffer starting at byteOffset; for example, offset 0 and
     * count 8 fill at most buffer[0] to buffer[7].
     */
    public static int fileInputStreamRead (FileInputStream target, byte[] buffer,
                                           int byteOffset, int byteCount) throws IOException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[BII)I";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return target.read(buffer, byteOffset, byteCount);
        else
            throw new IOException();
    }

    /**
     * When disabled, the method throws IOException rather than returning 0, which would read as no
     * bytes being ready.
     */
    public static int fileInputStreamAvailable (FileInputStream target) throws IOException {
        String message = "MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamAvailable(Ljava/io/FileInputStream;)I";
        Logger.d(message);
        if (FilesBridge.isFilesEnabled(BRAND_NAME))
            return target.available();
        else
            throw new IOException();
    }
}
