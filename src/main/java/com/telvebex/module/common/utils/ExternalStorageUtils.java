/*
 * Writes and reads whole files in a public external-storage directory chosen by an Environment
 * type constant. Neither method reports errors to its caller: a write failure is only printed, and
 * a read failure returns an empty array.
 */
package com.telvebex.module.common.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 公共外部存储目录(如Environment.DIRECTORY_DOCUMENTS)中文件的读写
 */
public class ExternalStorageUtils {

    public static void writeExternalStoragePublic(String type, String fileName, byte[] content) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        // Creates the directory if it is missing; an existing directory is fine.
        dir.mkdirs();
        // FileOutputStream truncates an existing file, so the content replaces it.
        // try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件不存在或读取失败时返回空数组
     */
    public static byte[] readExternalStoragePublic(String type, String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(type), fileName);
        // A missing file throws FileNotFoundException, an IOException, so it returns an empty
        // array just like an empty file does. The caller cannot tell the two apart.
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of file, so files of any
            // size are read in full.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
