/*
 * Lets the user choose between the Gaode and Baidu map screens. The choice is stored under the
 * shared-preferences key map_mode, 1 for Gaode and 2 for Baidu, and is read on open to tick the
 * matching row. Choosing a row asks for confirmation. On confirm, the new mode is saved and
 * SplashActivity is started. This screen, the settings screen and the main map screen being
 * replaced are then all finished through their static instance fields, so the app comes back up on
 * the other map.
 */
package com.syvania.ganlu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvania.ganlu.baidu.MainBaiduActivity;
import com.syvania.ganlu.gaode.MainActivity;
import com.syvania.ganlu.utils.SPUtils;
import com.syvania.ganlu.utils.Utils;

/**
 * 地图设置界面
 *
 */
public class MapSettingActivity extends BaseActivity implements OnClickListener {

    private ImageView iv_gaode_checked;
    private ImageView iv_baidu_checked;
    private TextView tv_setting;
    /**
     * Defaults to 1 when nothing is stored; a value other than 1 or 2 leaves both ticks at their
     * layout visibility.
     */
    private int map_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map_setting);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setText("地图设置");
        findViewById(R.id.layout_map_gaode).setOnClickListener(this);
        findViewById(R.id.layout_map_baidu).setOnClickListener(this);
        iv_gaode_checked = (ImageView) findViewById(R.id.iv_gaode_checked);
        iv_baidu_checked = (ImageView) findViewById(R.id.iv_baidu_checked);
        map_mode = (int) SPUtils.get(getApplicationContext(), "map_mode", 1);
        if (map_mode == 1) {
            iv_gaode_checked.setVisibility(View.VISIBLE);
        } else if (map_mode == 2) {
            iv_baidu_checked.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_map_gaode: //高德地图
                alertGaode();
                break;
            case R.id.layout_map_baidu: // 百度地图
                alertBadiu();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 切换到高德地图
     */
    private void alertGaode() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The dialog spans two thirds of the screen width, so 1080 px gives 720 px. The layout is
        // set after show() so that it replaces the content AlertDialog installs when shown.
        int width = Utils.getWindowWidth(this) * 2 / 3;
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.double_check_layout);
        TextView double_check_text = (TextView) window.findViewById(R.id.double_check_text);
        double_check_text.setText("确定切换到高德地图吗?");
        TextView tv_confirm = (TextView) window.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                iv_gaode_checked.setVisibility(View.VISIBLE);
                iv_baidu_checked.setVisibility(View.GONE);
                // The mode is persisted first. Then the Baidu main screen being replaced and the
                // settings screen are finished through static instance fields, which must be
                // non-null at this point.
                SPUtils.put(getApplicationContext(), "map_mode", 1);
                Intent intent = new Intent(MapSettingActivity.this, SplashActivity.class);
                startActivity(intent);
                Utils.activityIn(MapSettingActivity.this);
                finish();
                MainBaiduActivity.main_baidu_instance.finish();
                SettingActivity.setting_instance.finish();
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 切换到百度地图
     */
    private void alertBadiu() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        int width = Utils.getWindowWidth(this) * 2 / 3;
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.double_check_layout);
        TextView double_check_text = (TextView) window.findViewById(R.id.double_check_text);
        double_check_text.setText("确定切换到百度地图吗?");
        TextView tv_confirm = (TextView) window.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                iv_gaode_checked.setVisibility(View.GONE);
                iv_baidu_checked.setVisibility(View.VISIBLE);
                // Mirror of the Gaode case: mode 2 is stored, and it is the Gaode main screen,
                // MainActivity.main_instance, that gets finished.
                SPUtils.put(getApplicationContext(), "map_mode", 2);
                Intent intent = new Intent(MapSettingActivity.this, SplashActivity.class);
                startActivity(intent);
                Utils.activityIn(MapSettingActivity.this);
                finish();
                MainActivity.main_instance.finish();
                SettingActivity.setting_instance.finish();
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

}
