/*
 * Every screen that extends this class is tracked from onCreate to onDestroy, which needs
 * MyApp.getInstance() to be set already, as it is once the application has been created.
 */
package com.zenmeza.ycxiaobu.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmeza.ycxiaobu.AD.MyApp;

/**
 * Registers each open screen with MyApp, so that MyApp.exit() can finish it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Taken out of the list on destroy, so a screen finished by exit() does not stay listed.
        MyApp.getInstance().removeActivity(this);
    }
}
