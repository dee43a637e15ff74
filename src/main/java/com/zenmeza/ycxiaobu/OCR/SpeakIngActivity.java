/*
 * Shows recognized text from DataUtil.ocrResult in an editable field next to the image named by
 * the "imgPath" intent extra, and lets the user copy, read aloud, share or save the edited text.
 * Saving from the title bar menu uses the image path as the lookup key: it updates the matching
 * HistoryBean if one exists, otherwise adds a new record with a generated ID, then closes the
 * screen. Speech goes through the MyApp instance. The isPlaying flag switches the play button
 * between starting and stopping speech, and onDestroy stops any speech still running.
 */
package com.zenmeza.ycxiaobu.OCR;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.zenmeza.ycxiaobu.AD.MyApp;
import com.zenmeza.ycxiaobu.Activity.BaseActivity;
import com.zenmeza.ycxiaobu.Bean.SQL.HistoryBean;
import com.zenmeza.ycxiaobu.Bean.SQL.HistoryBeanSqlUtil;
import com.zenmeza.ycxiaobu.R;
import com.zenmeza.ycxiaobu.Util.DataUtil;
import com.zenmeza.ycxiaobu.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.UUID;

public class SpeakIngActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "SpeakIngActivity";

    private EditText mIdResult;
    private ScrollView mIdResultLayout;
    private View mIdLine;
    private PhotoView mIdImg;
    private LinearLayout mIdLayout02;
    private TitleBarView mIdTitleBar;

    private ImageView mBtCopy,mBtPlay,mBtShare;
    private String mImgPath;
    /**
     * Holds the play button's state: it is true after this screen started speaking, and only
     * play-button taps change it.
     */
    private boolean isPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking);
        initView();
        setTitle();
        // Read after the views exist; onResume loads the image from this path and the save handler
        // looks up history by it.
        mImgPath = getIntent().getStringExtra("imgPath");
        // Set once, so edits survive the share chooser and leaving the screen.
        mIdResult.setText(DataUtil.ocrResult);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, reading aloud would go on after the screen is gone.
        MyApp.getInstance().stopSpeaking();
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View backImg) {
                finish();
            }
            @Override
            public void onMenuClick(View menuImg) {
                // Trimming means whitespace-only text counts as empty, so it gets the error toast
                // and is not saved.
                String trim = mIdResult.getText().toString().trim();
                if(!TextUtils.isEmpty(trim)){
                    // The image path serves as the record ID, so the same image's result is
                    // overwritten instead of being duplicated.
                    HistoryBean historyBean = HistoryBeanSqlUtil.getInstance().searchByID(mImgPath);
                    if(historyBean != null){
                        historyBean.setOcrResult(trim);
                        HistoryBeanSqlUtil.getInstance().add(historyBean);
                    }else{
                        // No record for this path, so a fresh time-based ID is created and the
                        // path is not stored as the key.
                        HistoryBeanSqlUtil.getInstance().addImg(TimeUtils.createID(), "full",trim);
                    }
                    finish();
                    ToastUtil.success("保存成功！");
                }else{
                    ToastUtil.err("内容不能为空");
                }
            }
            @Override
            public void onTitleClick(View titleTv) {
            }
        });
    }

    private void shareText(String shareContent) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,shareContent);
        intent.setType("text/plain");
        // Wrapping in a chooser makes the system ask for a target app on each share instead of
        // reusing a default.
        startActivity(Intent.createChooser(intent, "分享到"));
    }


    @Override
    public void onResume() {
        super.onResume();

        // A random signature gives every load a new cache key, so each resume rereads the file at
        // mImgPath and skips Glide's cache; changes to the image on disk then show up.
        Glide.with(this)
                .load(mImgPath)
                .apply(new RequestOptions()
                        .signature(new ObjectKey(UUID.randomUUID().toString())))
                .into(mIdImg);
    }

    private void initView(){
        mIdResult = findViewById(R.id.id_result);
        mIdResultLayout = findViewById(R.id.id_result_layout);
        mIdLine = findViewById(R.id.id_line);
        mIdImg = findViewById(R.id.id_img);
        mIdLayout02 = findViewById(R.id.id_layout02);
        mIdTitleBar = findViewById(R.id.id_title_bar);

        mBtCopy = findViewById(R.id.bt_copy);
        mBtPlay = findViewById(R.id.bt_play);
        mBtShare = findViewById(R.id.bt_share);

        mBtCopy.setOnClickListener(this);
        mBtPlay.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_copy:
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trimmed text even when it is empty; only play and save check for
                // empty text.
                copy.setText(mIdResult.getText().toString().trim());
                YYSDK.toast(YYSDK.YToastEnum.success,"已复制到剪切板！");
                break;
            case R.id.bt_play:
                String text = mIdResult.getText().toString().trim();
                if(TextUtils.isEmpty(text)){
                    ToastUtil.err("内容不能为空");
                    return;
                }
                // One button both starts and stops speech, and the icon is swapped to match the
                // new state.
                if(!isPlaying){
                    isPlaying = true;
                    MyApp.getInstance().speakText(MyApp.getContext() , text);
                    Glide.with(this).load(R.drawable.play_stop).into(mBtPlay);
                }else{
                    isPlaying = false;
                    MyApp.getInstance().stopSpeaking();
                    Glide.with(this).load(R.drawable.play_on).into(mBtPlay);
                }
                break;
            case R.id.bt_share:
                shareText(mIdResult.getText().toString().trim());
                break;

        }
    }
}
