// Stand-in for the maker's file picker SDK (not served by any registry): a plain list of the files
// with the asked endings in one of the device's public folders (Download for choseFileList).
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YYPickSDK {

    private final Context mContext;

    private YYPickSDK(Context context) {
        mContext = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    public void choseFileList(int maxNum, boolean showHidden, OnPickListener listener, String... endings) {
        choseFrom(Environment.DIRECTORY_DOWNLOADS, listener, endings);
    }

    /** Lists the files of a public folder that end in one of the endings; the tapped one is handed back. */
    public void choseFrom(String folder, final OnPickListener listener, String... endings) {
        final List<String> paths = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
        for (File file : files == null ? new File[0] : files) {
            for (String ending : endings) {
                if (file.isFile() && file.getName().toLowerCase().endsWith("." + ending)) {
                    paths.add(file.getAbsolutePath());
                    break;
                }
            }
        }
        Collections.sort(paths);
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new File(paths.get(i)).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(folder)
                .setNegativeButton("取消", (dialog, which) -> listener.result(false, "取消", null))
                .setOnCancelListener(dialog -> listener.result(false, "取消", null));
        if (names.length == 0) {
            builder.setMessage("没有可选的文件");
        } else {
            builder.setItems(names, (dialog, which) ->
                    listener.result(true, null, Collections.singletonList(paths.get(which))));
        }
        builder.show();
    }

    public interface OnPickListener {
        void result(boolean success, String failInfo, List<String> list);
    }
}
