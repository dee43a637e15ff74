/*
 * Decodes an image file to a Bitmap, passes it to OCRSDK, and returns either the recognized text
 * or an error-prefixed message through a single-string callback. Any exception along the way is
 * reported through the same callback. Static helpers keep a per-key recognition count in
 * SharedPreferences. When external storage is present, the count is also kept in a JSON NumBean
 * file stamped with the current day. getOCRNum reads that file first and gives back its count only
 * for the same day, so the count resets daily. Without external storage it reads the preference
 * value instead. A text-file reader and an MD5 hex helper round the class out.
 */
package com.zenmeza.ycxiaobu.OCR;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmeza.ycxiaobu.AD.ADSDK;
import com.zenmeza.ycxiaobu.Util.LogUtil;
import com.zenmeza.ycxiaobu.Util.TimeUtils;
import com.youyi.yymlocrlibrary.SDK.OCRSDK;
import com.youyi.yymlocrlibrary.SDK.OnOcrListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class YYOCRSDK {

    private static final String TAG = "YYOCRSDK";
    /**
     * Eagerly created single instance; the private constructor blocks other instances.
     */
    private static final YYOCRSDK ourInstance = new YYOCRSDK();

    public static YYOCRSDK getInstance() {
        return ourInstance;
    }

    private YYOCRSDK() {

    }

    /**
     * 开始OCR识别
     * @param context       语境
     * @param imgPath       图片地址
     * @param onResultListener  结果回调
     */
    public void startOCR(final Context context, String imgPath, OnOCRResultListener onResultListener){
        resolveMethod(context, imgPath, onResultListener);
    }

    private void resolveMethod(final Context context,final String imgPath, final OnOCRResultListener onResultListener) {
        try {

            File file = new File(imgPath);
            if (!file.exists()) {
                // A missing path gets an empty file. decodeFile returns null for a file it cannot
                // decode, and that null goes on to ocrByText, which reports a failure.
                file.createNewFile();
            }

            // The result can be null for an unreadable or empty file, and it is passed on
            // unchecked.
            Bitmap mBitmap = BitmapFactory.decodeFile(imgPath);
            OnOcrListener acListener = new OnOcrListener() {
                @Override
                public void result(boolean success, String textStr) {
                    // A failure reaches the caller as error text, as when this method throws.
                    if(onResultListener != null){
                        onResultListener.result(success ? textStr : "识别错误："+textStr);
                    }
                }
            };

            OCRSDK.getInstance().ocrByText(mBitmap, acListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (onResultListener != null) {
                onResultListener.result("识别错误："+e.getMessage());
            }
        }
    }

    /**
     * 获取识别次数
     * @param context   语境
     * @return  识别次数
     */
    public static int getOCRNum(Context context,String mKey) {
        int num = 0;
        // When external storage exists, the file is the only source, and a missing file yields 0
        // even if the preferences hold a count.
        if(YYPerUtils.hasSD()){
            File numFile = new File(Environment.getExternalStorageDirectory()+"/AndroidData", ADSDK.appFlag+mKey+"ocr.jar");
            if(numFile.exists()){
                // getFileString joins the lines without newlines, which keeps the JSON parseable.
                NumBean numBean = new Gson().fromJson(getFileString(numFile), NumBean.class);
                if(numBean != null){
                    String day = numBean.getDay();
                    // Daily reset: a file holding day = yesterday and num = 5 returns 0 today,
                    // while day = today returns 5.
                    if(!TextUtils.isEmpty(day) && day.equals(TimeUtils.getAlarmTimeDay())){
                        num = numBean.getNum();
                    }
                }
                LogUtil.d(TAG, "num0000:"+num);
            }
        }else{
            //存储
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            // This path has no day check, so the stored count does not reset daily.
            return sharedPreferences.getInt("setAccountingNum"+mKey, 0);
        }
        return num;
    }

    /**
     * 设置识别次数
     * @param context   语境
     * @param value     识别次数
     */
    public static void setOCRNum(Context context,String mKey, int value) {
        //存储
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // commit writes synchronously before the file copy is made.
        sharedPreferences.edit().putInt("setAccountingNum"+mKey, value).commit();
        if(YYPerUtils.hasSD()){//如果有SD卡，存储一份到本地SD卡保存
            // One file per appFlag and mKey, stamped with today.
            saveOCRNum(mKey,TimeUtils.getAlarmTimeDay(),value);
        }
    }

    public static void saveOCRNum(String mKey,String day,int num){
        try {
            NumBean numBean = new NumBean(day, num);
            String json = new Gson().toJson(numBean);
            File mFile = new File(Environment.getExternalStorageDirectory()+"/AndroidData");
            if(!mFile.exists()){
                mFile.mkdirs();
            }
            File numFile = new File(Environment.getExternalStorageDirectory()+"/AndroidData", ADSDK.appFlag+mKey+"ocr.jar");
            if(!numFile.exists()){
                File dirFile = new File(numFile.getParent());
                dirFile.mkdirs();
                numFile.createNewFile();
            }
            // Rewrites the whole file with the new JSON, and try-with-resources closes the stream.
            try (FileOutputStream fos = new FileOutputStream(numFile)) {
                fos.write(json.getBytes());
            }
        } catch (Exception e) {
            // Errors are only printed; the preferences value written earlier in setOCRNum stays
            // stored.
            e.printStackTrace();
        }
    }

    /*
     * 功能：读取文本文件里的内容
     */
    public static String getFileString(File file) {
        if(file.exists()){
            String result = "";
            InputStream in = null;
            BufferedReader reader = null;
            try {
                in = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(in));
                String readLine = "";
                // Line breaks are dropped, so multi-line text comes back as one line.
                while ((readLine = reader.readLine()) != null) { //一次读入一行,直到读入null为文件结束
                    result += readLine;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns "" for an empty file and whatever was read before an error; null is returned
            // only when the file does not exist.
            return result;
        }
        return null;
    }

    public interface OnOCRResultListener{
        void result(String result);
    }


    public static String strToMD5(final String sourceStr) {
        // Stays empty if MD5 is unavailable, since the exception is caught and printed.
        String result = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that encoding.
            md.update(sourceStr.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");//这个方法用的StringBuffer存贮MD5摘要
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so adding 256 maps them to 0..255. Padding values below
                // 16 keeps two hex digits per byte: -1 becomes "ff" and 10 becomes "0a", giving 32
                // characters for the 16-byte digest.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
