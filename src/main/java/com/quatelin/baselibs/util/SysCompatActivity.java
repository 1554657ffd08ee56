package com.quatelin.baselibs.util;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有Activity的基类
 */
public class SysCompatActivity extends AppCompatActivity {
}
