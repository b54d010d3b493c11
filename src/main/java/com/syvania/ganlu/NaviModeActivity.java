/*
 * Stores the navigation mode the app uses under the shared-preferences key navi_mode: 1 for real
 * GPS guidance and 2 for emulated guidance. The screen ticks the stored mode on open, using 1 when
 * nothing is stored, and closes as soon as a row is tapped, after saving the choice.
 */
package com.syvania.ganlu;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvania.ganlu.utils.SPUtils;

/**
 * 导航模式设置界面
 *
 */
public class NaviModeActivity extends BaseActivity implements OnClickListener {

    private ImageView iv_gps_checked;
    private ImageView iv_emu_checked;
    private TextView tv_setting;
    private int navi_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_navi_mode);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setText("导航模式");
        findViewById(R.id.layout_gps_navi).setOnClickListener(this);
        findViewById(R.id.layout_emu_navi).setOnClickListener(this);
        iv_gps_checked = (ImageView) findViewById(R.id.iv_gps_checked);
        iv_emu_checked = (ImageView) findViewById(R.id.iv_emu_checked);
        // A stored value other than 1 or 2 leaves both ticks at their layout visibility.
        navi_mode = (int) SPUtils.get(getApplicationContext(), "navi_mode", 1);
        if (navi_mode == 1) {
            iv_gps_checked.setVisibility(View.VISIBLE);
        } else if (navi_mode == 2) {
            iv_emu_checked.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_gps_navi:  // 真实导航
                // Selecting a row writes the preference and closes at once with no confirmation;
                // tapping the already-selected row rewrites the same value.
                iv_gps_checked.setVisibility(View.VISIBLE);
                iv_emu_checked.setVisibility(View.GONE);
                SPUtils.put(getApplicationContext(), "navi_mode", 1);
                finish();
                break;
            case R.id.layout_emu_navi:  //模拟导航
                iv_gps_checked.setVisibility(View.GONE);
                iv_emu_checked.setVisibility(View.VISIBLE);
                SPUtils.put(getApplicationContext(), "navi_mode", 2);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
