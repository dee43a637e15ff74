/*
 * Static lookups of app and device facts: the version name from the package manager, brand, model
 * and OS release from Build, and the device's ANDROID_ID.
 */
package com.zenmeza.ycxiaobu.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zenmeza.ycxiaobu.AD.MyApp;

public class PhoneUtil {

    /**
     * 应用版本名
     */
    public static String getVersion() {
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to read the package info yields an empty string instead of an exception.
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 当前系统不允许应用读取IMEI，用设备的 ANDROID_ID 代替
     */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
