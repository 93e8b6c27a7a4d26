/*
 * Appends timestamped text records to two rotating log files, log1.txt and log2.txt, in a PrintLog
 * folder on external storage. Each call picks its target from the current file lengths: log1 while
 * it is at most FILE_SIZE bytes, then log2, and once both are over the limit log1 is emptied and
 * reused. A boolean preference, isClearLog2, carries state between calls so that log2 is emptied
 * once after each wrap of log1. File errors are printed and swallowed, so callers never see a
 * failure.
 */
package com.printer.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * write str to sd
 *
 */
public class IOUtils {
    private static String PATH_HEXSTR = null;
    private final static String TAG = "dev";
    /**
     * Limit in bytes. The checks use <=, so a file at exactly 10362880 bytes still takes one more
     * record and ends slightly over the limit.
     */
    private final static int FILE_SIZE = 10362880; // 每个日志文件的大小

    public static void writeStrToSD(Context context, String content) {
        // Nothing is written unless external storage is mounted; the folder path is rebuilt on
        // each call.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 创建目录
            PATH_HEXSTR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PrintLog";
        } else {
            PATH_HEXSTR = null;
            return;
        }
        if (PATH_HEXSTR == null) {
            return;
        }
        File dirFile = new File(PATH_HEXSTR);
        if (!dirFile.exists()) {
            // The mkdirs result is not checked; if the folder can't be made, opening a file below
            // throws FileNotFoundException, which is caught.
            dirFile.mkdirs();
        }
        // 保存到sd卡
        try {
            // 顺序写两个文件 log1.txt和log2.txt，每个文件大小为 FILE_SIZE,超过FILE_SIZE,就清空原文件再写入；不超过就追加到原来文件后面
            // 写入规则是先写log1.txt，写满log1.txt了，再写 log2.txt；当log2.txt写满了， 就把log1.txt清空，再接着写log1.txt。
            // 当log1.txt写满了, 再把log2.txt清空，再接着写log2.txt。

            String logFileName1 = "log1.txt";
            String logFileName2 = "log2.txt";

            File logFile1 = new File(dirFile, logFileName1);
            File logFile2 = new File(dirFile, logFileName2);

            // A missing file has length 0, so the first call creates log1.txt in this branch.
            if (logFile1.length() <= FILE_SIZE) { // 如果log1文件的长度不超过FILE_SIZE，就续写log1文件
                FileOutputStream outputStream = new FileOutputStream(logFile1, true); // true,是否添加新内容在文件后面
                outputStream.write(TimeUtils.getSystemTime().getBytes());
                outputStream.write((content + "\r\n").getBytes());
                outputStream.close();
            } else { // log1 文件写满了

                // 如果标志位为true，就说明log1刚被覆盖过，需要清除log2文件内的旧内容，
                // 清除后标志位设置为false并记录到手机中(防止把刚开始写的日志清除掉)
                if (PrefUtils.getBoolean(context, "isClearLog2", false)) {
                    // Opening with append set to false truncates log2; the flag is then cleared so
                    // later calls append to log2 instead of wiping fresh records.
                    FileOutputStream outputStream2 = new FileOutputStream(logFile2, false); // false,是否添加新内容在文件后面
                    outputStream2.write("".getBytes());
                    outputStream2.close();
                    PrefUtils.setBoolean(context, "isClearLog2", false);
                }

                // Right after that truncation log2 has length 0, so this branch is taken.
                if (logFile2.length() <= FILE_SIZE) { // 如果log2文件的长度不超过FILE_SIZE, 就续写log2文件
                    FileOutputStream outputStream2 = new FileOutputStream(logFile2, true); // true,是否添加新内容在文件后面
                    outputStream2.write(TimeUtils.getSystemTime().getBytes());
                    outputStream2.write((content + "\r\n").getBytes());
                    outputStream2.close();
                } else { // log2文件写满了, 就覆盖log1文件，并直接写入

                    // 清空log1文件内容
                    FileOutputStream outputStream1 = new FileOutputStream(logFile1, false); // false,是否添加新内容在文件后面
                    outputStream1.write("".getBytes());
                    outputStream1.close();

                    // log1 was just truncated, so this append starts it afresh; setting the flag
                    // afterwards makes the next overflow of log1 empty log2 first.
                    FileOutputStream outputStream = new FileOutputStream(logFile1, true); // true,是否添加新内容在文件后面
                    outputStream.write(TimeUtils.getSystemTime().getBytes());
                    outputStream.write((content + "\r\n").getBytes());
                    outputStream.close();

                    // 记录刚覆盖了log1文件
                    PrefUtils.setBoolean(context, "isClearLog2", true);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}  // end class
