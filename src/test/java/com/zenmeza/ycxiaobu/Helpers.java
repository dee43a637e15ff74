/*
 * Test helpers that drive Robolectric's paused main looper: each tap or dialog answer is followed
 * by idle() so posted work has run before the test asserts. waitFor alternates sleep and idle for
 * work done off the main thread, and textImage draws a real image file that the OCR tests read
 * back.
 */
package com.zenmeza.ycxiaobu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Shared steps of the tests: answering dialogs, and an image with text on it. */
final class Helpers {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (Glide loads off the main thread), 5 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms; on timeout it returns quietly, so callers assert the
        // condition again afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the latest dialog. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Taps an item of the latest list dialog. */
    static void pick(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        idle();
    }

    /** Writes a PNG with the text in black on white into a public folder, made with Java's ImageIO. */
    static File textImage(String folder, String text) throws IOException {
        // Set before any AWT drawing so images can be made without a display.
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(480, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 480, 120);
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        // A baseline at y 80 with a 48-point font keeps the text inside the 120-pixel height.
        graphics.drawString(text, 20, 80);
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        // Always the same file name, so a second call into the same folder overwrites the earlier
        // image.
        File file = new File(dir, "scan.png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
