// Stand-in for the maker's picture picker SDK (not served by any registry): a plain list of the
// images in the device's Pictures folder; the camera is a device, so camera() lists the shots in DCIM.
package com.youyi.yychosesdk.SDK;

import android.content.Context;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;

import java.util.ArrayList;

public class YYChoseSDK {

    private final Context mContext;

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean showCamera, int maxNum, OnSelectListener listener) {
        pick(Environment.DIRECTORY_PICTURES, listener);
    }

    public void camera(OnSelectListener listener) {
        pick(Environment.DIRECTORY_DCIM, listener);
    }

    private void pick(String folder, final OnSelectListener listener) {
        YYPickSDK.getInstance(mContext).choseFrom(folder, (success, failInfo, list) -> {
            if (!success) {
                listener.onCancel();
                return;
            }
            Photo photo = new Photo();
            photo.path = list.get(0);
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(photo);
            listener.onResult(photos, false);
        }, "png", "jpg", "jpeg", "bmp", "webp");
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOrigin);

        void onCancel();
    }
}
