/*
 * Drives the home screen from the real launcher intent and checks each job against shared state:
 * the history table, DataUtil's field and switches, the clipboard, toasts and the intents the
 * screen starts. Robolectric shadows are used to read and answer dialogs, popup menus,
 * permissions, the window manager and overlay settings, and the main looper is idled after each
 * tap. OCR tests write a real PNG into a public folder and expect the recognized text to contain
 * what was drawn.
 */
package com.zenmeza.ycxiaobu;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.zenmeza.ycxiaobu.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenmeza.ycxiaobu.Activity.SpeakMainActivity;
import com.zenmeza.ycxiaobu.Activity.WebViewActivity;
import com.zenmeza.ycxiaobu.Bean.SQL.HistoryBean;
import com.zenmeza.ycxiaobu.Bean.SQL.HistoryBeanSqlUtil;
import com.zenmeza.ycxiaobu.OCR.SpeakIngActivity;
import com.zenmeza.ycxiaobu.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The jobs of the home screen, started from the launcher intent as Android starts the app. */
@RunWith(RobolectricTestRunner.class)
public class SpeakMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken per test instance; getInstance rebuilds the helper when the application changes, so it
     * follows the current test's application.
     */
    private final HistoryBeanSqlUtil sql = HistoryBeanSqlUtil.getInstance();
    private SpeakMainActivity activity;

    private void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry is not SpeakMainActivity.
        assertEquals(SpeakMainActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(SpeakMainActivity.class, intent).setup().get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private GridView grid() {
        return activity.findViewById(R.id.id_gridview);
    }

    private View card(int position) {
        // Asks the adapter for a fresh card view, so clicks on it reach the listeners the adapter
        // sets.
        return grid().getAdapter().getView(position, null, grid());
    }

    private void assertPlaceholder(boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, activity.findViewById(R.id.id_empty).getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, grid().getVisibility());
    }

    private void selectPopupItem(int index) {
        tap(R.id.top_setting);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item at the index, as a tap would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
    }

    @Test
    public void startShowsPlaceholderAndClearsFirstLaunch() {
        launch();
        // The first launch clears the first-run switch.
        assertFalse(DataUtil.getFirstData(app));
        assertPlaceholder(true);
    }

    @Test
    public void historyShowsAsCards() {
        sql.addImg("a", "camera", "第一条");
        sql.addImg("b", "full", "第二条");
        launch();
        assertPlaceholder(false);
        assertEquals(2, grid().getAdapter().getCount());
        View card = card(1);
        assertEquals("第二条", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // The card's detail line shows the stored time string unchanged.
        assertEquals(sql.searchByID("b").getTime(), ((TextView) card.findViewById(R.id.tv_detail)).getText().toString());
    }

    @Test
    public void cameraScanSavesAndOpensTextOnlyWithPermission() throws Exception {
        String path = textImage(Environment.DIRECTORY_DCIM, "HELLO 123").getAbsolutePath();
        launch();
        tap(R.id.bt_camera);
        // Without camera permission the tap only asks for it: no source dialog opens.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Consumes the permission request intent so the next check sees that no other screen was
        // started.
        next(); // the permission request
        assertNull(next());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(R.id.bt_camera);
        // After the first choice, the image just written is recognized, saved under its path with
        // type camera, and the text screen opens with that path.
        pick(0);
        Intent intent = next();
        assertEquals(SpeakIngActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("imgPath"));
        // The recognized text is the failure message, so a failed check shows what OCR read.
        assertTrue(DataUtil.ocrResult, DataUtil.ocrResult.contains("HELLO 123"));
        HistoryBean saved = sql.searchByID(path);
        assertEquals(DataUtil.ocrResult, saved.getOcrResult());
        assertEquals("camera", saved.getType());
        assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryScanSavesAndOpensText() throws Exception {
        String path = textImage(Environment.DIRECTORY_PICTURES, "HELLO 123").getAbsolutePath();
        // Storage permissions are granted before launch so the gallery tap is not held at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        tap(R.id.bt_png);
        pick(0);
        assertEquals(path, next().getStringExtra("imgPath"));
        assertTrue(DataUtil.ocrResult, DataUtil.ocrResult.contains("HELLO 123"));
        assertEquals(DataUtil.ocrResult, sql.searchByID(path).getOcrResult());
    }

    @Test
    public void txtImportOpensFileText() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // A two-line file; the last assert shows the line break survives the import.
        Files.writeString(new File(dir, "note.txt").toPath(), "第一行\n第二行");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        tap(R.id.bt_txt);
        // Cancel only closes the dialog; a second tap answered yes leads on to the file list.
        answer(BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tap(R.id.bt_txt);
        answer(BUTTON_POSITIVE);
        pick(0);
        assertEquals(SpeakIngActivity.class.getName(), next().getComponent().getClassName());
        // Exactly one screen is started for the import.
        assertNull(next());
        assertEquals("第一行\n第二行", DataUtil.ocrResult);
    }

    @Test
    public void blankEntryOpensEmptyText() {
        // Leftover text from an earlier use must be cleared by the blank entry.
        DataUtil.ocrResult = "上一次的文字";
        launch();
        tap(R.id.bt_add);
        assertEquals(SpeakIngActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", DataUtil.ocrResult);
    }

    @Test
    public void cardOpensAndCopiesItsText() {
        sql.addImg("/sdcard/a.png", "camera", "卡片文字");
        launch();
        View card = card(0);
        card.performClick();
        // Tapping a card passes its ID as imgPath and its text through DataUtil.ocrResult.
        assertEquals("/sdcard/a.png", next().getStringExtra("imgPath"));
        assertEquals("卡片文字", DataUtil.ocrResult);

        card.findViewById(R.id.bt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("卡片文字", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteCardsUntilPlaceholder() {
        sql.addImg("a", "camera", "一");
        sql.addImg("b", "camera", "二");
        launch();
        // Each delete asks first; yes removes the row and the grid count follows.
        card(0).findViewById(R.id.bt_del).performClick();
        answer(BUTTON_POSITIVE);
        assertEquals(1, sql.searchAll().size());
        assertEquals(1, grid().getAdapter().getCount());

        card(0).findViewById(R.id.bt_del).performClick();
        answer(BUTTON_POSITIVE);
        assertTrue(sql.searchAll().isEmpty());
        // When the last card goes, the grid hides and the placeholder shows.
        assertPlaceholder(true);
    }

    @Test
    public void settingsPopupClearsHistoryAndExits() {
        sql.addImg("a", "camera", "一");
        launch();
        // Item 0 clears all history after confirmation; item 1 finishes the screen.
        selectPopupItem(0);
        answer(BUTTON_POSITIVE);
        assertTrue(sql.searchAll().isEmpty());
        assertPlaceholder(true);

        selectPopupItem(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerShowsVersionAndExits() {
        launch();
        tap(R.id.top_left);
        DrawerLayout drawer = activity.findViewById(R.id.id_drawlayout);
        // The drawer opens by animation, so the looper is advanced one 16 ms frame at a time and
        // the scroll computed by hand, for up to 100 frames.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ViewGroup update = activity.findViewById(R.id.id_bt_update);
        // The second child of the version row holds the label with the version name.
        assertEquals("当前版本1.0.0", ((TextView) update.getChildAt(1)).getText().toString());
        tap(R.id.id_bt_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementPagesOpenAndClose() throws Exception {
        launch();
        tap(R.id.id_private);
        assertEquals("file:///android_asset/private.html", next().getStringExtra("url"));
        tap(R.id.id_server);
        // Builds the page from the intent the home screen started, to check its title, loaded page
        // and back button.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
        ViewGroup titleBar = page.findViewById(R.id.id_title_bar);
        assertEquals("《服务协议》", ((TextView) titleBar.getChildAt(1)).getText().toString());
        assertEquals("file:///android_asset/server.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Also checks that the packaged asset exists and holds the agreement title.
        assertTrue(new String(app.getAssets().open("server.html").readAllBytes(), "UTF-8").contains("服务协议"));
        // The title bar's first child acts as back and finishes the page.
        titleBar.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void checkUpdateOpensMarket() {
        launch();
        tap(R.id.id_bt_update);
        assertEquals("market://details?id=com.zenmeza.ycxiaobu", next().getDataString());
    }

    @Test
    public void feedbackMailOrWarning() {
        launch();
        tap(R.id.id_bt_quetion);
        Intent intent = next();
        assertEquals("mailto:feedback@mail.example", intent.getDataString());
        String body = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The body lists the device brand and model from Build on labeled lines.
        assertTrue(body, body.contains("【手机品牌】:" + android.os.Build.BRAND + "\n【手机型号】:" + android.os.Build.MODEL));
        assertTrue(intent.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("1.0.0"));

        // With activity checking on, no mail app is found, so the screen shows a toast instead of
        // starting one.
        shadowOf(app).checkActivities(true);
        tap(R.id.id_bt_quetion);
        assertEquals("当前手机不支持发送邮件！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppOpensChooser() {
        launch();
        tap(R.id.id_bt_share);
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.zenmeza.ycxiaobu"));
    }

    @Test
    public void shareListsOpen() {
        launch();
        tap(R.id.bt_share_list);
        // Each button opens a dialog, identified by the title of the latest one.
        assertEquals("个人信息共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tap(R.id.bt_share_sdk);
        assertEquals("第三方SDK列表", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void floatFollowsOverlayPermission() {
        // Reads the views added to the window manager, to count floating text views.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        DataUtil.setFloatRecord(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        // With the switch on and overlay permission granted, launch adds exactly one floating text
        // view.
        assertEquals(1, windows.getViews().stream().filter(view -> view instanceof TextView).count());

        ShadowSettings.setCanDrawOverlays(false);
        // Without the permission, launch turns the stored switch off.
        launch();
        assertFalse(DataUtil.getFloatRecord(app));
    }
}
