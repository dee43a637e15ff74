/*
 * Drives SpeakIngActivity through Robolectric with the text handed over in DataUtil.ocrResult and
 * an optional image path as an intent extra, then checks image display, copy, read-aloud, share
 * and save. Read-aloud uses Robolectric's text-to-speech shadow with its init callback fired by
 * hand, and icon state is judged by sampling the colour of the drawn icon.
 */
package com.zenmeza.ycxiaobu;

import static com.zenmeza.ycxiaobu.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenmeza.ycxiaobu.Bean.SQL.HistoryBean;
import com.zenmeza.ycxiaobu.Bean.SQL.HistoryBeanSqlUtil;
import com.zenmeza.ycxiaobu.OCR.SpeakIngActivity;
import com.zenmeza.ycxiaobu.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The jobs of the text screen, opened with the intent that the home screen gives it. */
@RunWith(RobolectricTestRunner.class)
public class SpeakIngActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<SpeakIngActivity> open(String imgPath, String text) {
        // Set before setup(), since the text is expected in the field as soon as the screen is
        // created.
        DataUtil.ocrResult = text;
        Intent intent = new Intent(app, SpeakIngActivity.class).putExtra("imgPath", imgPath);
        // setup() runs the screen through create, start, resume and visible, so it is fully shown
        // when returned.
        return Robolectric.buildActivity(SpeakIngActivity.class, intent).setup();
    }

    private static EditText result(SpeakIngActivity activity) {
        return activity.findViewById(R.id.id_result);
    }

    /**
     * The save button is taken as the third child of the title bar, so reordering the bar's
     * children breaks this helper.
     */
    private static void save(SpeakIngActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
    }

    /** The colour in the middle of what an ImageView shows. */
    private static int centerColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            // 0 stands for no image yet, which fails both colour checks.
            return 0;
        }
        // A 48 by 48 bitmap sampled at 24,24 reads the middle of the icon whatever its own size.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    @Test
    public void showsImageAndTextAndCopies() throws Exception {
        File image = Helpers.textImage(Environment.DIRECTORY_PICTURES, "HELLO");
        SpeakIngActivity activity = open(image.getPath(), "识别的文字").get();
        assertEquals("识别的文字", result(activity).getText().toString());
        ImageView img = activity.findViewById(R.id.id_img);
        // The image loads off the main thread, so poll before asserting.
        waitFor(() -> img.getDrawable() != null);
        assertNotNull(img.getDrawable());

        activity.findViewById(R.id.bt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("识别的文字", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readAloudTogglesAndStopsOnLeave() throws Exception {
        // Text of a single space counts as empty, so the first tap only shows a toast.
        ActivityController<SpeakIngActivity> controller = open(null, " ");
        SpeakIngActivity activity = controller.get();
        ImageView play = activity.findViewById(R.id.bt_play);
        play.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        result(activity).setText("你好");
        play.performClick();
        idle();
        // The shadow does not run an engine, so the test fires the init callback itself, and the
        // text captured at creation is then spoken.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        assertEquals("你好", shadowOf(tts).getLastSpokenText());
        waitFor(() -> Color.red(centerColor(play)) > 200);
        assertTrue(Color.red(centerColor(play)) > 200); // play_stop is red

        // A tap while speaking stops the engine and swaps the icon back.
        play.performClick();
        assertTrue(shadowOf(tts).isStopped());
        waitFor(() -> Color.green(centerColor(play)) > 150);
        assertTrue(Color.green(centerColor(play)) > 150); // play_on is green

        play.performClick();
        idle();
        assertFalse(shadowOf(tts).isStopped());
        // Leaving the screen stops speech even though the last tap started it again.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isStopped());
    }

    @Test
    public void shareTextOpensChooserAndKeepsEdits() {
        ActivityController<SpeakIngActivity> controller = open(null, "识别的文字");
        SpeakIngActivity activity = controller.get();
        result(activity).setText("分享的文字");
        activity.findViewById(R.id.bt_share).performClick();
        // The started intent is a chooser; the share intent itself sits in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("分享的文字", share.getStringExtra(Intent.EXTRA_TEXT));
        // Going through stop and restart checks that the edited text is not reset from
        // DataUtil.ocrResult.
        controller.pause().stop().restart().resume();
        assertEquals("分享的文字", result(activity).getText().toString());
    }

    @Test
    public void saveUpdatesOpenedRecordAddsNewOneOrRefusesEmpty() {
        // A stored record whose ID matches the imgPath extra, so saving updates it instead of
        // adding a row.
        HistoryBeanSqlUtil.getInstance().addImg("/sdcard/p.png", "camera", "旧文字");
        SpeakIngActivity opened = open("/sdcard/p.png", "旧文字").get();
        result(opened).setText("新文字");
        save(opened);
        assertEquals("新文字", HistoryBeanSqlUtil.getInstance().searchByID("/sdcard/p.png").getOcrResult());
        assertTrue(opened.isFinishing());
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        // No image path, so saving creates a new record of type full.
        SpeakIngActivity blank = open(null, "新建的文字").get();
        save(blank);
        List<HistoryBean> all = HistoryBeanSqlUtil.getInstance().searchAll();
        assertEquals(2, all.size());
        assertTrue(all.stream().anyMatch(bean -> bean.getType().equals("full") && bean.getOcrResult().equals("新建的文字")));

        // Whitespace only is refused: no row is added and the screen stays open.
        SpeakIngActivity empty = open(null, "  ").get();
        save(empty);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        assertEquals(2, HistoryBeanSqlUtil.getInstance().searchAll().size());
    }
}
