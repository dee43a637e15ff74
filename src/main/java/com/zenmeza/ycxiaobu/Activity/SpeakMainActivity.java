/*
 * Main screen that lists saved OCR history in a grid and starts reading, with every way in ending
 * at SpeakIngActivity after the shared static DataUtil.ocrResult is set. The camera and album
 * paths first ask for a permission and pick one photo. They then run YYOCRSDK on it, save the
 * image path and recognized text through HistoryBeanSqlUtil, and open the reader with the image
 * path as an extra. The TXT path reads a chosen file into the same static field, and the blank
 * path clears it. onResume reloads every record from the database, and a side drawer wires
 * feedback, update, share, agreement and exit actions.
 */
package com.zenmeza.ycxiaobu.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenmeza.ycxiaobu.AD.MyApp;
import com.zenmeza.ycxiaobu.Bean.SQL.HistoryBean;
import com.zenmeza.ycxiaobu.Bean.SQL.HistoryBeanSqlUtil;
import com.zenmeza.ycxiaobu.OCR.SpeakIngActivity;
import com.zenmeza.ycxiaobu.OCR.YYOCRSDK;
import com.zenmeza.ycxiaobu.R;
import com.zenmeza.ycxiaobu.Util.DataUtil;
import com.zenmeza.ycxiaobu.Util.FileUtils;
import com.zenmeza.ycxiaobu.Util.LayoutDialogUtil;
import com.zenmeza.ycxiaobu.Util.PhoneUtil;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so every button wired in initView routes through the single
 * onClick switch.
 */
public class SpeakMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SpeakMainActivity";
    private DrawerLayout mIdDrawlayout;
    private ImageView mTopLeft;
    private LinearLayout mBtCamera;
    private LinearLayout mBtPng;
    private LinearLayout mBtAdd;
    private LinearLayout mIdGdtLayout;
    private LinearLayout mIdEmpty;
    private ScrollView mIdScrollvewi;
    private GridView mIdGridview;
    private LinearLayout mBtTxt;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mIdServer;
    private View mIdServerLine;
    private MyNameDetailView mIdPrivate;
    private TextView mIdBtExit;
    private Intent mIntent;
    private LinearLayout mIdLeft;
    private ImageView mTopSetting;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;
    /**
     * showListView replaces this list on each call, and the same object is handed to MyAdapter, so
     * a delete made in the adapter also shrinks it.
     */
    private List<HistoryBean> mHistoryBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_main);
        initView();
        // initSetting must run after initView, because it calls setDetail and sets listeners on
        // views that initView has just looked up.
        initSetting();

        //是否首次进入
        initFirstData();

        // The float is shown again only when YYPerUtils.hasOp() is true and the saved record says
        // it was on. Otherwise the record is reset to false, so a later launch does not try to
        // show it.
        if (YYPerUtils.hasOp()) {
            if (DataUtil.getFloatRecord(MyApp.getContext())) {
                MyApp.getInstance().showFloat(true);
            }
        } else {
            DataUtil.setFloatRecord(MyApp.getContext(), false);
        }
    }

    private void initFirstData() {

        // Clears the first-run flag the first time it is found set; no other first-run work is
        // done here.
        if (DataUtil.getFirstData(MyApp.getContext())) {

            DataUtil.setFirstData(MyApp.getContext(), false);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here as well as at creation picks up records that the OCR callbacks added just
        // before the reader opened.
        showListView();
    }

    /**
     * 显示界面渲染
     */
    private void showListView() {
        //列记录
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAll();

        // An empty result shows the placeholder and hides the grid without replacing its adapter.
        // Otherwise a new MyAdapter is built around the freshly queried list on every call.
        if (mHistoryBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setVisibility(View.VISIBLE);

            mIdGridview.setAdapter(new MyAdapter(mHistoryBeanList));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    private void initView() {

        //侧边栏模块
        mIdLeft = findViewById(R.id.id_left);
        // These views are used later by initSetting and by onClick, so they must be found before
        // either runs.
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mTopLeft = findViewById(R.id.top_left);
        mTopSetting = findViewById(R.id.top_setting);
        mTopLeft.setOnClickListener(this);
        mTopSetting.setOnClickListener(this);

        mIdGdtLayout = findViewById(R.id.id_gdt_layout);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);

        mIdScrollvewi = findViewById(R.id.id_scrollvewi);
        mBtCamera = findViewById(R.id.bt_camera);
        mBtPng = findViewById(R.id.bt_png);
        mBtCamera.setOnClickListener(this);
        mBtPng.setOnClickListener(this);
        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);

        mBtAdd = findViewById(R.id.bt_add);
        mBtTxt = findViewById(R.id.bt_txt);
        mBtAdd.setOnClickListener(this);
        mBtTxt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each id maps to one flow. The camera, album and TXT flows all end by opening
        // SpeakIngActivity with text placed in DataUtil.ocrResult.
        switch (v.getId()) {
            case R.id.top_left:
                //侧边栏
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.bt_share_list:
                //分享列表
                YYSDK.getInstance().jumpShareList(SpeakMainActivity.this);
                break;
            case R.id.bt_share_sdk:
                //分享
                YYSDK.getInstance().jumpShareSDK(SpeakMainActivity.this);
                break;
            case R.id.top_setting:

                // Popup positions map to actions: 0 clears history after confirmation and 1 exits
                // through MyApp.exit.
                String[] list = new String[]{"清空历史", "退出系统",};
                YYSDK.getInstance().showPopup(SpeakMainActivity.this, list, null, v, new OnSelectListener() {

                    @Override
                    public void onSelect(int position, String text) {


                        if (position == 0) {
                            LayoutDialogUtil.showSureDialog(SpeakMainActivity.this, true,
                                    "温馨提示", "您确定要清空历史记录么？",
                                    true, false, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                        @Override
                                        public void result(boolean isSure) {
                                            if (isSure) {
                                                // Deletes every row, then showListView queries again
                                                // and finds zero records, so the empty placeholder
                                                // replaces the grid.
                                                HistoryBeanSqlUtil.getInstance().delAll();
                                                showListView();
                                            }
                                        }
                                    });
                        } else if (position == 1) {
                            //退出APP
                            MyApp.getInstance().exit();
                        }


                    }
                });


                break;

            case R.id.bt_camera:
                cameraMethod();
                break;
            case R.id.bt_png:

                pngMethod();

                break;
            case R.id.bt_add:

                // Clears the shared text first, so the reader starts blank instead of reusing text
                // left by an earlier scan, import or history tap.
                DataUtil.ocrResult = "";
                startActivity(new Intent(SpeakMainActivity.this, SpeakIngActivity.class));

                break;
            case R.id.bt_txt:


                // The import starts only when the dialog returns isSure true; cancelling leaves
                // the screen unchanged.
                LayoutDialogUtil.showSureDialog(this, true,
                        "温馨提示", "请选择一个TXT文件导入即可进行文字播报（注意：目前只支持UTF-8编码的文本）",
                        true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    //导入txt文件
                                    importTxt();
                                }
                            }
                        });


                break;

        }
    }

    private void importTxt() {

        //本地存储权限
        String peMessage = "本地存储权限申请目的：\n" +
                "读取本地文件、文件分享、文件保存";
        // Storage permission is requested before the picker opens; on failure nothing happens and
        // failInfo is not shown.
        YYPerUtils.sdThree(SpeakMainActivity.this, peMessage, new OnPerListener() {
            @Override
            public void result(boolean success, String failInfo) {
                if (success) {
                    //获取成功
                    YYPickSDK.getInstance(SpeakMainActivity.this).choseFileList(1, true, new YYPickSDK.OnPickListener() {
                                @Override
                                public void result(boolean success, String failInfo, List<String> list) {

                                    if (success) {

                                        // Only the first path is read, since one file was
                                        // requested, and its whole contents become the text to
                                        // speak. This intent carries no imgPath or showJiao
                                        // extras, unlike the OCR paths.
                                        DataUtil.ocrResult = FileUtils.getFileString(new File(list.get(0)));

                                        Intent intent = new Intent(SpeakMainActivity.this,
                                                SpeakIngActivity.class);
                                        SpeakMainActivity.this.startActivity(intent);
                                    }

                                }
                            }, "txt");

                }
            }
        });

    }


    /**
     * 从相册选图
     */
    private void pngMethod() {

        //本地存储权限
        String peMessage = "本地存储权限申请目的：\n" +
                "读取本地图片文件、编辑图片、保存图片、分享图片等";
        // Uses YYPerUtils.sdMIThree here, a different helper from the sdThree call in the TXT
        // import. The photo picker opens only when it reports success.
        YYPerUtils.sdMIThree(SpeakMainActivity.this, peMessage, new OnPerListener() {
            @Override
            public void result(boolean success, String failInfo) {

                if (success) {
                    //获取成功
                    YYChoseSDK.getInstance(SpeakMainActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean isOrigin) {

                            //选择成功

                            final String imgPath = photos.get(0).path;

                            // OCR runs on the picked image. When it returns, the path and text are
                            // saved as a history record tagged "camera", a success toast is shown,
                            // and the reader is opened.
                            YYOCRSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new YYOCRSDK.OnOCRResultListener() {
                                @Override
                                public void result(String ocrResult) {
                                    //识别结果
                                    //添加到数据库
                                    HistoryBeanSqlUtil.getInstance().addImg(imgPath, "camera", ocrResult);

                                    //识别成功
                                    YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");

                                    // The recognized text travels through the static field rather
                                    // than the intent; only the image path and the showJiao flag
                                    // go in as extras.
                                    DataUtil.ocrResult = ocrResult;
                                    Intent intent = new Intent(SpeakMainActivity.this,
                                            SpeakIngActivity.class);
                                    intent.putExtra("imgPath", imgPath);
                                    //是否显示文字区域
                                    intent.putExtra("showJiao", true);
                                    SpeakMainActivity.this.startActivity(intent);
                                }
                            });

                        }

                        // Cancelling the picker does nothing, so no OCR runs and no record is
                        // added.
                        @Override
                        public void onCancel() {
                            //取消选择
                        }
                    });

                }

            }
        });


    }

    /**
     * 拍照方法
     */
    private void cameraMethod() {

        //相机权限
        String peMessage = "相机权限申请目的：\n" +
                "用于拍照获取图片、提取图片文字、打开闪光灯等";
        // Requests camera permission, then captures one photo and follows the same save-and-open
        // steps as the album path.
        YYPerUtils.cameraThree(SpeakMainActivity.this, peMessage, new OnPerListener() {
            @Override
            public void result(boolean success, String failInfo) {

                if (success) {
                    //获取成功
                    YYChoseSDK.getInstance(SpeakMainActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean isOrigin) {

                            //选择成功

                            final String imgPath = photos.get(0).path;

                            // Mirrors the album flow line for line, so any change to the OCR, save
                            // or open steps has to be made in both places.
                            YYOCRSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new YYOCRSDK.OnOCRResultListener() {
                                @Override
                                public void result(String ocrResult) {
                                    //识别结果
                                    //添加到数据库
                                    HistoryBeanSqlUtil.getInstance().addImg(imgPath, "camera", ocrResult);
                                    //识别成功
                                    YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");

                                    DataUtil.ocrResult = ocrResult;
                                    Intent intent = new Intent(SpeakMainActivity.this,
                                            SpeakIngActivity.class);
                                    intent.putExtra("imgPath", imgPath);
                                    //是否显示文字区域
                                    intent.putExtra("showJiao", true);
                                    SpeakMainActivity.this.startActivity(intent);
                                }
                            });


                        }

                        @Override
                        public void onCancel() {
                            //取消选择
                        }
                    });
                }
            }
        });

    }


    /**
     * 初始化侧边栏
     */
    private void initSetting() {

        // Shows the app version text from PhoneUtil.getVersion on the update row.
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getVersion());

        //退出
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出系统

                MyApp.getInstance().exit();

            }
        });

        //服务协议
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                //服务协议
                mIntent = new Intent(SpeakMainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // Loads a bundled asset page in WebViewActivity, which reads the "title" and "url"
                // extras.
                mIntent.putExtra("url", "file:///android_asset/server.html");
                startActivity(mIntent);
            }
        });

        //隐私政策
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                //隐私政策
                mIntent = new Intent(SpeakMainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", "file:///android_asset/private.html");
                startActivity(mIntent);
            }
        });

        //检测更新
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                //检测更新
                //商店
                openByMarket(SpeakMainActivity.this, getPackageName());

            }
        });


        //意见反馈
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                //意见反馈
                sendMail();
            }
        });

        //分享APP
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                //分享APP
                shareApk();
            }
        });


    }

    /**
     * 跳转到商店
     *
     * @param context
     * @param packageName
     */
    public void openByMarket(Context context, String packageName) {
        try {
            String strMarket = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strMarket));
            // 在新任务中开启activity并清除其上的activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送邮件
     */
    private void sendMail() {

        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. If none exists, the
            // catch shows a warning toast instead of crashing.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The body lists device brand, model and Android version, then the value from
            // PhoneUtil.getIMEI, then a closing prompt string.
            String info = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n";
            info += getString(R.string.pdn) + PhoneUtil.getModel() + "\n";
            info += "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n";
            info += "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n";
            info += getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:" + "feedback@mail.example"));
            // The subject ends with the app version, so each message names the build it came from.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, info);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning("当前手机不支持发送邮件！");
            e.printStackTrace();
        }

    }

    /**
     * 分享apk
     */
    private void shareApk() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Shares a plain-text link built from the package name through a system chooser titled
        // "分享到".
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * 将数据存入剪切板
     *
     * @param context
     * @param content
     */
    public void setCopyText(Context context, String content) {
        // Puts the text on the clipboard as plain text labelled "Label"; any failure is only
        // printed, and the caller still shows its success toast.
        try {
            ClipboardManager clip = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", content);
            clip.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡片适配器
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Same object as mHistoryBeanList, so removing a row here also removes it from the
         * activity's list.
         */
        private List<HistoryBean> mList;

        public MyAdapter(List<HistoryBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row on each call without reusing convertView, so each row gets fresh
            // listeners bound to its own historyBean and position.
            View v = View.inflate(SpeakMainActivity.this, R.layout.item_history, null);


            TextView tvName = v.findViewById(R.id.tv_name);
            TextView tvDetail = v.findViewById(R.id.tv_detail);
            ImageView btCopy = v.findViewById(R.id.bt_copy);
            ImageView btDel = v.findViewById(R.id.bt_del);

            // Reads through the activity field, which is the same list as mList, so the row index
            // matches after deletes.
            final HistoryBean historyBean = mHistoryBeanList.get(position);

            // The title shows the recognized text and the detail shows the record's time.
            tvName.setText(historyBean.getOcrResult());
            tvDetail.setText(historyBean.getTime());

            //复制
            btCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCopyText(SpeakMainActivity.this, historyBean.getOcrResult());
                    ToastUtil.success("已复制到剪切板");
                }
            });

            //删除
            btDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutDialogUtil.showSureDialog(SpeakMainActivity.this, true,
                            "温馨提示", "您是否要删除该记录么？",
                            true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isSure) {
                                    if (isSure) {
                                        //删除数据库
                                        HistoryBeanSqlUtil.getInstance().delByID(historyBean.getHistoryID());

                                        mList.remove(position);

                                        // While rows remain, the grid redraws from the shrunk
                                        // list. Removing the last one calls showListView, which
                                        // finds zero records and shows the placeholder.
                                        if (mList.size() > 0) {
                                            notifyDataSetChanged();
                                        } else {

                                            //刷新一下
                                            showListView();

                                        }


                                    }
                                }
                            });

                }
            });


            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //打开

                    DataUtil.ocrResult = historyBean.getOcrResult();
                    // Opening a saved record puts its text in the shared field and passes
                    // getHistoryID() under the "imgPath" key with showJiao set to true.
                    Intent intent = new Intent(SpeakMainActivity.this, SpeakIngActivity.class);
                    intent.putExtra("imgPath", historyBean.getHistoryID());
                    intent.putExtra("showJiao", true);
                    SpeakMainActivity.this.startActivity(intent);


                }
            });


            return v;

        }
    }


}
