/*
 * Checks the OCR helper's contract through callbacks and storage. One OCR call must report exactly
 * one string, either the recognised text or a message starting with the fixed error prefix.
 * Per-key counts live in preferences, or in a dated file under external storage when storage is
 * mounted, where only today's entry counts. The file also checks the MD5 hex formatting.
 */
package com.zenmeza.ycxiaobu;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;

import com.zenmeza.ycxiaobu.AD.ADSDK;
import com.zenmeza.ycxiaobu.OCR.YYOCRSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YYOCRSDKTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startOcrGivesTextOrError() throws Exception {
        File image = Helpers.textImage(Environment.DIRECTORY_PICTURES, "HELLO 123");
        List<String> results = new ArrayList<>();
        // The size check right after the call requires the callback to run synchronously and
        // exactly once before startOCR returns.
        YYOCRSDK.getInstance().startOCR(app, image.getPath(), results::add);
        assertEquals(1, results.size());
        // The result is passed as the failure message, so a wrong recognition shows the actual
        // text.
        assertTrue(results.get(0), results.get(0).contains("HELLO 123"));

        results.clear();
        File missing = new File(app.getCacheDir(), "missing.png");
        YYOCRSDK.getInstance().startOCR(app, missing.getPath(), results::add);
        assertTrue(results.get(0).startsWith("识别错误："));
        // Besides the error, the test requires the missing file to exist once startOCR has handled
        // that path.
        assertTrue(missing.exists());

        // The list is not cleared here, so this second error is expected at index 1, after the one
        // from the missing file.
        YYOCRSDK.getInstance().startOCR(app, null, results::add);
        assertTrue(results.get(1).startsWith("识别错误："));
    }

    @Test
    public void countIsKeptPerKeyInPreferences() {
        YYOCRSDK.setOCRNum(app, "a", 3);
        YYOCRSDK.setOCRNum(app, "b", 5);
        assertEquals(3, YYOCRSDK.getOCRNum(app, "a"));
        assertEquals(5, YYOCRSDK.getOCRNum(app, "b"));
        // A key never set reads as 0, and keys do not overwrite each other.
        assertEquals(0, YYOCRSDK.getOCRNum(app, "c"));
    }

    @Test
    public void countOnExternalStorageIsTodaysOnly() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric gives each test a fresh application, so no count set in the preferences test
        // is visible here.
        assertEquals(0, YYOCRSDK.getOCRNum(app, "a"));
        YYOCRSDK.setOCRNum(app, "a", 4);
        YYOCRSDK.setOCRNum(app, "b", 5);
        assertEquals(4, YYOCRSDK.getOCRNum(app, "a"));

        // The date is never today, so the count of 9 written here must be ignored. The next two
        // checks confirm that the file holds the old date and that the read gives 0.
        YYOCRSDK.saveOCRNum("a", "2000-01-01", 9);
        // Builds the file path the same way the helper is expected to, so a change to the folder,
        // the appFlag prefix or the "ocr.jar" suffix must be made in both places.
        File file = new File(Environment.getExternalStorageDirectory() + "/AndroidData", ADSDK.appFlag + "a" + "ocr.jar");
        assertTrue(YYOCRSDK.getFileString(file).contains("2000-01-01"));
        assertEquals(0, YYOCRSDK.getOCRNum(app, "a"));
    }

    @Test
    public void strToMD5GivesPaddedLowercaseHex() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", YYOCRSDK.strToMD5(""));
        // The "abc" digest starts with the bytes 0x90 and 0x01. Each byte must become two
        // lowercase hex digits, so 0x01 gives "01" and not "1"; without padding the result would
        // be 31 characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", YYOCRSDK.strToMD5("abc"));
    }
}
