/*
 * Gates file operations for one package prefix through FilesBridge.isFilesEnabled, checked again
 * on every call. When access is enabled, each method runs the real java.io call. When it is
 * disabled, each returns a neutral value (false, an empty string, 0, or an empty array) or throws
 * FileNotFoundException, as the call would if the file were missing. Some stream constructors and
 * getFD also pass the opened stream to CreativeInfoManager for tracking.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;

/** File Bridge of the "chartboost" library.
 */

public class ChartboostFilesBridge {

    public static boolean fileCanRead(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileCanRead(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.canRead();
        } else {
            // While access is disabled, the file is reported as unreadable.
            return false;
        }
    }
    public static boolean fileDelete(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileDelete(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.delete();
        } else {
            // While access is disabled, nothing is deleted and false reports the failure.
            return false;
        }
    }
    public static boolean fileExists(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileExists(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.exists();
        } else {
            // While access is disabled, every file appears missing.
            return false;
        }
    }
    public static String fileGetName(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.getName();
        } else {
            // While access is disabled, an empty string is returned instead of null, so callers
            // can still use string methods on the result.
            return new String();
        }
    }
    public static String fileGetPath(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.getPath();
        } else {
            return new String();
        }
    }
    public static long fileLength(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileLength(Ljava/io/File;)J");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.length();
        } else {
            // While access is disabled, the length 0 is returned, which is the same value
            // File.length gives for a missing file.
            return 0;
        }
    }
    public static String[] fileList(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.list();
        } else {
            // Returns an empty array instead of null when access is disabled, unlike File.list,
            // which can return null.
            return new String[0];
        }
    }
    public static File[] fileListFiles(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.listFiles();
        } else {
            // Like fileList, an empty array is returned when access is disabled, so callers
            // iterate over nothing.
            return new File[0];
        }
    }
    public static boolean fileMkdir(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileMkdir(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.mkdir();

        } else {
            // While access is disabled, no directory is created and false is returned as if
            // creation failed.
            return false;
        }
    }

    public static boolean fileMkdirs(File targetInstance) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.mkdirs();
        } else {
            return false;
        }
    }
    public static boolean fileRenameTo(File targetInstance, File newPath) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return targetInstance.renameTo(newPath);
        } else {
            // While access is disabled, the file stays where it is and false reports the failure.
            return false;
        }
    }

    public static FileReader fileReaderCtor(File file) throws FileNotFoundException {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            return new FileReader(file);
        } else {
            // A disabled prefix throws the same checked exception as a missing file, so existing
            // catch blocks handle it.
            throw new FileNotFoundException();
        }
    }

    /**
     * Only wraps an existing Writer and opens no file, so this call is not gated.
     */
    public static PrintWriter printWriterCtor(Writer writer) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        return new PrintWriter(writer);
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            FileOutputStream fos = new FileOutputStream(file);
            // Returns whatever trackFileOutputStream returns for the opened stream and its path,
            // not necessarily fos itself.
            return CreativeInfoManager.trackFileOutputStream("com.chartboost", file.getPath(), fos);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            // Opens the stream without registering it for tracking, unlike the String-path
            // overload below.
            return new FileInputStream(file);
        }else{
            throw new FileNotFoundException();
        }
    }

    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            FileInputStream fis = new FileInputStream(path);
            // The stream is registered with its path before being returned, so later reads can be
            // associated with that path.
            CreativeInfoManager.trackFileInputStream("com.chartboost", fis, path);
            return fis;
        }else{
            throw new FileNotFoundException();
        }
    }

    /**
     * The gate is checked again here even though the stream is already open. When access is
     * disabled, this throws FileNotFoundException, a subclass of the declared IOException.
     */
    public static FileDescriptor fileInputStreamGetFD(FileInputStream fileInputStream) throws IOException {
        FileDescriptor fileDescriptor = null;
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileInputStreamGetFD(Ljava/io/FileInputStream;)Ljava/io/FileDescriptor;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
           fileDescriptor =  fileInputStream.getFD();
           // Links the descriptor to its stream for tracking after getFD succeeds; if getFD
           // throws, nothing is tracked.
           CreativeInfoManager.trackFileDescriptor("com.chartboost", fileInputStream, fileDescriptor);
        }else{
            throw new FileNotFoundException();
        }

        return fileDescriptor;
    }

    /**
     * The mode is passed through unchanged, so an invalid mode still causes RandomAccessFile's own
     * IllegalArgumentException when access is enabled.
     */
    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {
        RandomAccessFile randomAccessFile = null;
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        if (FilesBridge.isFilesEnabled("com.chartboost")) {
            randomAccessFile =  new RandomAccessFile(file,mode);
        }else{
            throw new FileNotFoundException();
        }

        return randomAccessFile;
    }
}
