// Stand-in for the maker's view SDK (not served by any registry): a plain loading dialog.
package com.youyi.yyviewsdklibrary;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    public enum DialogType {
        CENTER
    }

    private static ProgressDialog sDialog;

    public static void show(Context context, DialogType type, boolean cancelable, String msg) {
        hidden();
        sDialog = ProgressDialog.show(context, null, msg, true, cancelable);
    }

    public static void hidden() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
