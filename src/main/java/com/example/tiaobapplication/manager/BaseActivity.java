/*
 * Abstract activity base that, on creation, gives the status bar dark text on the colorMilk colour
 * and locks the screen to portrait.
 */
package com.example.tiaobapplication.manager;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.tiaobapplication.R;
import com.jaeger.library.StatusBarUtil;

public abstract  class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses get this setup only if their own onCreate calls super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        //状态栏灰色字体改变
        StatusBarUtil.setLightMode(this);
        //状态栏颜色修改
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorMilk),0);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
}
