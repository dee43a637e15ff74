// Stand-in for the maker's OCR SDK (not served by any registry): hands real recognition on to
// Debian's tesseract (chi_sim+eng) through a temporary PNG of the Bitmap.
package com.youyi.yymlocrlibrary.SDK;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class OCRSDK {

    private static final OCRSDK ourInstance = new OCRSDK();

    public static OCRSDK getInstance() {
        return ourInstance;
    }

    public void ocrByText(Bitmap bitmap, OnOcrListener listener) {
        if (bitmap == null) {
            listener.result(false, "图片无法读取");
            return;
        }
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "chi_sim+eng").start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            String error = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() == 0) {
                listener.result(true, text);
            } else {
                listener.result(false, error);
            }
        } catch (Exception e) {
            listener.result(false, String.valueOf(e.getMessage()));
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }
}
