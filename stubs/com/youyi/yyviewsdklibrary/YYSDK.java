// Stand-in for the maker's view SDK (not served by any registry): a PopupMenu, toasts, and plain
// dialogs listing the permissions that this app's manifest asks for.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.PopupMenu;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class YYSDK {

    private static final YYSDK ourInstance = new YYSDK();

    public static YYSDK getInstance() {
        return ourInstance;
    }

    public enum YToastEnum {
        success
    }

    public static void toast(YToastEnum type, String msg) {
        ToastUtil.success(msg);
    }

    public void showPopup(Context context, String[] items, int[] icons, View anchor, final OnSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < items.length; i++) {
            popupMenu.getMenu().add(0, i, i, items[i]);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            listener.onSelect(item.getItemId(), item.getTitle().toString());
            return true;
        });
        popupMenu.show();
    }

    public void jumpShareList(Activity activity) {
        showPermissions(activity, "个人信息共享清单");
    }

    public void jumpShareSDK(Activity activity) {
        showPermissions(activity, "第三方SDK列表");
    }

    private void showPermissions(Activity activity, String title) {
        String[] permissions = null;
        try {
            permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(permissions == null ? new String[0] : permissions, null)
                .setPositiveButton("知道了", null)
                .show();
    }
}
