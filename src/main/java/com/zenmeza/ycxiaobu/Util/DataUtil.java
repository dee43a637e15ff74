/*
 * Static helpers shared by the screens: one field hands recognized text to the text screen, and
 * two boolean switches are kept in a private preference file named after this class.
 */
package com.zenmeza.ycxiaobu.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面间传递的识别文字，以及保存在 SharedPreferences 中的开关。
 */
public class DataUtil {

    //交给 SpeakIngActivity 显示的文字
    public static String ocrResult = "";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
    }

    /**
     * 悬浮窗开关，默认关闭
     */
    public static boolean getFloatRecord(Context context) {
        return getSp(context).getBoolean("FloatRecord", false);
    }

    public static void setFloatRecord(Context context, boolean value) {
        // apply() writes in the background but updates the in-memory value at once, so a getter
        // called right after sees the new value.
        getSp(context).edit().putBoolean("FloatRecord", value).apply();
    }

    /**
     * 是否首次进入，默认是
     */
    public static boolean getFirstData(Context context) {
        return getSp(context).getBoolean("FisrtData", true);
    }

    public static void setFirstData(Context context, boolean value) {
        getSp(context).edit().putBoolean("FisrtData", value).apply();
    }
}
