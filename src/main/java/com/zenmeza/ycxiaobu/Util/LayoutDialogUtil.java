/*
 * Shows a two-button confirmation dialog and reports the choice through a one-method callback. The
 * caller supplies title, message and button labels; the dialog appears at once and the method
 * returns before any button is tapped.
 */
package com.zenmeza.ycxiaobu.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LayoutDialogUtil {

    /**
     * 确认对话框：确定回调 result(true)，取消回调 result(false)。
     * 三个样式开关沿用调用处的写法，这个普通对话框不用它们，两个按钮总是显示。
     */
    public static void showSureDialog(Context context, boolean flag1, String title, String msg,
                                      boolean flag2, boolean flag3, String cancelText,
                                      String sureText, final OnResultClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the dialog without a button, such as by back or a tap outside,
                        // calls neither branch, so the listener may never be called.
                        listener.result(false);
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                })
                .show();
    }

    public interface OnResultClickListener {
        void result(boolean isSure);
    }
}
