/*
 * Shows a titled web page whose title and URL come from the launching intent's "title" and "url"
 * extras. intentMethod applies them both at creation and when a running instance gets a new
 * intent. It sets the title, makes the back button finish the activity, and enables JavaScript. It
 * also keeps clicked links inside the WebView and shows a loading dialog until the page finishes.
 */
package com.zenmeza.ycxiaobu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmeza.ycxiaobu.R;
import com.zenmeza.ycxiaobu.Util.LogUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends AppCompatActivity {


    TitleBarView mIdTitleBar;
    WebView mWebView;
    private String mUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ky_webview);

        // initView must come first, because intentMethod uses the title bar and WebView it finds.
        initView();

        Intent intent = getIntent();
        intentMethod(intent);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent replaces the title and URL and reloads the page in the same WebView.
        intentMethod(intent);

    }


    private void intentMethod(Intent intent) {

        //获取启动的Intent中的标题和地址
        String title = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");

        LogUtil.d("WebViewActivity", mUrl);


        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {
            }
            @Override
            public void onTitleClick(View view) {
            }
            @Override
            public void onBackClick(View view) {
                WebViewActivity.this.finish();
            }
        });


        WebSettings settings = mWebView.getSettings();

        // The dialog is shown before loading and hidden in onPageFinished, which also fires for
        // pages reached through clicked links.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.hidden();
            }
        });

        mWebView.loadUrl(mUrl);


    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);
    }
}
