// Stand-in for the maker's permission SDK (not served by any registry): answers from the app's real
// permission state; a missing permission shows the purpose, is requested, and is reported as failure.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

public class YYPerUtils {

    /** May this app draw over other apps. */
    public static boolean hasOp() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return Settings.canDrawOverlays(app);
        } catch (Exception e) {
            return false;
        }
    }

    /** Is external storage mounted. */
    public static boolean hasSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void cameraThree(Activity activity, String purpose, OnPerListener listener) {
        check(activity, purpose, listener, Manifest.permission.CAMERA);
    }

    public static void sdThree(Activity activity, String purpose, OnPerListener listener) {
        check(activity, purpose, listener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void sdMIThree(Activity activity, String purpose, OnPerListener listener) {
        sdThree(activity, purpose, listener);
    }

    private static void check(Activity activity, String purpose, OnPerListener listener, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, purpose, Toast.LENGTH_LONG).show();
                activity.requestPermissions(permissions, 1);
                listener.result(false, "未获得权限：" + permission);
                return;
            }
        }
        listener.result(true, null);
    }
}
