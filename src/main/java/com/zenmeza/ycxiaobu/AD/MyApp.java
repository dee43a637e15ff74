/*
 * One instance lives for the whole process and is reached statically, so screens and helpers share
 * its state without passing it around. Screens add and remove themselves through BaseActivity, and
 * exit() finishes whatever is still listed. The speech engine and the floating label are each made
 * on first need and kept in fields, so later calls reuse or remove the same object.
 */
package com.zenmeza.ycxiaobu.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.speech.tts.TextToSpeech;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenmeza.ycxiaobu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: global context, text-to-speech, the list of open screens for exit(), and the
 * floating view over other apps.
 */
public class MyApp extends Application {

    /**
     * Null until onCreate runs, so both static getters return null before then.
     */
    private static MyApp mMyApp;
    private final List<Activity> mActivityList = new ArrayList<>();
    private TextToSpeech mTextToSpeech;
    private TextView mFloatView;

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp = this;
    }

    public static Context getContext() {
        return mMyApp;
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 退出：关闭所有打开的界面
     */
    public void exit() {
        // Walks a copy because finishing a screen leads to removeActivity through
        // BaseActivity.onDestroy, which would otherwise change the list during the loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }

    /**
     * 朗读文字。引擎只创建一次；首次创建时等初始化完成再朗读。
     */
    public void speakText(Context context, final String text) {
        if (mTextToSpeech == null) {
            // The text of this first call is captured by the listener and spoken only once init
            // reports SUCCESS; the context given here is the one the engine keeps, and contexts
            // passed on later calls go unused.
            mTextToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
                    }
                }
            });
        } else {
            // QUEUE_FLUSH drops whatever is still being spoken, so a new call replaces the old
            // text instead of following it.
            mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
        }
    }

    public void stopSpeaking() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
        }
    }

    /**
     * 显示或移除悬浮窗
     */
    public void showFloat(boolean show) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The null checks make a repeated show or hide do nothing, so at most one label is ever
        // added.
        if (show && mFloatView == null) {
            mFloatView = new TextView(this);
            mFloatView.setText(R.string.app_name);
            mFloatView.setBackgroundColor(0xCC2F6FD0);
            mFloatView.setTextColor(0xFFFFFFFF);
            mFloatView.setPadding(24, 16, 24, 16);
            // An overlay window drawn over other apps; FLAG_NOT_FOCUSABLE leaves key input to the
            // window below it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            windowManager.addView(mFloatView, params);
        } else if (!show && mFloatView != null) {
            windowManager.removeView(mFloatView);
            mFloatView = null;
        }
    }
}
