package com.syvania.ganlu;

import android.app.Activity;

/**
 * Base of every screen. Each screen calls requestWindowFeature(Window.FEATURE_NO_TITLE) itself
 * before setContentView, so nothing is added here.
 */
public class BaseActivity extends Activity {

}
