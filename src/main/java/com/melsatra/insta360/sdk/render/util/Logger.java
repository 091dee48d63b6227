/*
 * Sends log messages to Android logcat and, when fileLogEnabled is set, also appends a timestamped
 * line to a per-day file under logDir. Each level method logs to logcat first. formatLine then
 * builds the line, and writeToFile finds the day's file, ensures its directory, runs trimCache and
 * appends. trimCache sizes logDir with getSize and removes it through deleteFileOrDir once it
 * reaches MAX_CT_SIZE. The file helpers report failure by return value and printed stack trace,
 * never by exception.
 */
package com.melsatra.insta360.sdk.render.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class Logger {

    /**
     * Off by default; while false, the log methods write only to logcat. It is static and public,
     * so it applies process-wide.
     */
    public static boolean fileLogEnabled = false;
    /**
     * Ends with a separator so getLogFilePath can append the date directly as the file name;
     * evaluated once at class load.
     */
    public static String logDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+".Insta360SDKLog"+File.separator;

    /*-------------   error日志输出   ----------------*/
    public static void logError(String tag, String msg){
        Log.e(tag, msg);
        if(fileLogEnabled){
            String log = formatLine("error", tag, msg);
            writeToFile(log);
        }
    }
    /*-------------   info日志输出   ----------------*/
    public static void logInfo(String tag, String msg){
        Log.i(tag, msg);
        if(fileLogEnabled){
            String log = formatLine("info", tag, msg);
            writeToFile(log);
        }
    }
    public static void log(String tag, String msg){
        logInfo(tag, msg);
    }
    public static void logDebug(String tag, String msg){
        Log.d(tag, msg);
        if(fileLogEnabled){
            String log = formatLine("debug", tag, msg);
            writeToFile(log);
        }
    }

    private static String formatLine(String level, String tag, String msg){
        // Fields are separated by two spaces and the line ends with CR LF, e.g. "<timestamp>  info
        // Tag  hello\r\n", so each call adds one line.
        String log = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()))
                +"  "+level+ "  " +tag+"  "+msg +"\r\n";
        return log;
    }

    private static String getLogFilePath(){
        // One file per calendar day: the yyyy-MM-dd string is the file name, so all of a day's
        // lines share one file.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        Log.e("msg",dateStr);
        return logDir+dateStr;
    }

    /**
     * write the log line to file,
     * if the size of cache is arrive MAX_CT_SIZE, clear it
     */
    public static void writeToFile(String msg) {
        String path = getLogFilePath();
        if(ensureDirectory(path)){
            // clear the log directory once it reaches MAX_CT_SIZE
            trimCache();
            BufferedWriter bw = null;
            try {
                // Append mode, reopened and closed on every call so each message reaches the file
                // before returning; failures are only printed.
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true)));
                bw.write(msg);
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e("SDKLog", "save crash info: create crash file dir error !");
        }
    }

    public final static boolean ensureDirectory(String filePath) {
        boolean mkdirs = false;
        String dir = getParentPath(filePath);
        if (dir != null) {
            File f = new File(dir);
            try {
                if (!f.exists()) {
                    boolean b = f.mkdirs();
                    if (!b)
                        Log.d("SDKLog", "create folder " + dir + " failed");
                }
                // Reached whenever no SecurityException occurs, so true is returned even if mkdirs
                // returns false; the result is false only for a null parent or a
                // SecurityException.
                mkdirs = true;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return mkdirs;
    }

    public final static String getParentPath(String path) {
        String parentPath = null;
        try {
            if (path != null) {
                // Cuts at the last forward slash: "a/b/c" gives "a/b", "a/b/" gives "a/b", and a
                // path with no slash gives null.
                int end = path.lastIndexOf("/");
                if (end > -1) {
                    parentPath = path.substring(0, end);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parentPath = null;
        }
        return parentPath;
    }

    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes, measured across everything under logDir.
     */
    private static final int MAX_CT_SIZE = (1 * 1024 * 1024); // how many bytes to store
    private static void trimCache() {
        String path = logDir;
        if (path != null) {
            long size = getSize(path);
            // At the threshold the whole logDir tree is deleted, not only the oldest files, so
            // every earlier daily log goes with it.
            if (size >= MAX_CT_SIZE) {
                boolean deleteFileOrDir = deleteFileOrDir(path);
                Log.d("SDKLog", "the cache size is rearch max size, we will clear it, clear: "
                                + deleteFileOrDir);
            }
        }
    }

    /**
     * Sums file lengths recursively. A plain file gives its own length, a missing path gives 0 via
     * File.length(), and a directory whose listFiles returns null counts as 0.
     */
    public final static long getSize(String path) {
        long size = 0;
        if (path != null) {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        if (fileList[i].isDirectory()) {
                            size = size
                                    + getSize(fileList[i].getAbsolutePath());
                        } else {
                            size = size + fileList[i].length();
                        }
                    }
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }

    public final static boolean deleteFileOrDir(String filePath) {
        boolean result = false;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isFile()) {
                    result = deleteFile(filePath);
                } else {
                    result = deleteDir(filePath);
                }
            }
        }
        return result;
    }

    /**
     * Returns false for a directory, a missing path or a failed delete; only regular files are
     * removed.
     */
    public final static boolean deleteFile(String filePath) {
        boolean result = false;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                try {
                    result = file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public final static boolean deleteDir(String filePath) {
        boolean result = false;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                // every child is attempted, even after a failed one
                boolean allDeleted = true;
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; i++) {
                        if (listFiles[i].isDirectory()) {
                            allDeleted &= deleteDir(listFiles[i].getAbsolutePath());
                        } else {
                            allDeleted &= deleteFile(listFiles[i].getAbsolutePath());
                        }
                    }
                }
                try {
                    // The non-short-circuit & still attempts the directory after a child failed.
                    // The result is true only if every child and the directory itself were
                    // removed, since File.delete fails on a non-empty directory.
                    result = allDeleted & file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
