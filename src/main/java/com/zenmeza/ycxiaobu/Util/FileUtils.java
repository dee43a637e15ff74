/*
 * Static helper that loads a whole file in one read, holding all its bytes in memory before
 * decoding them into one string.
 */
package com.zenmeza.ycxiaobu.Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    /**
     * 以 UTF-8 读取整个文本文件，保留换行；读取失败返回 null
     */
    public static String getFileString(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
