package com.syvania.ganlu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvania.ganlu.utils.Utils;

import java.util.Calendar;

/**
 * 关于我们界面
 */
public class AboutUsAcitivity extends BaseActivity implements OnClickListener {

    private TextView tv_setting;
    private ImageView iv_back;
    private TextView tv_current_version;
    private String version_code;
    private Calendar cal;
    private TextView tv_copyright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_us_acitivity);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setText(getString(R.string.text_about_us));
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_copyright = (TextView) findViewById(R.id.tv_copyright);
        iv_back.setOnClickListener(this);
        try {
            PackageManager manager = this.getPackageManager();
            // Flag 0 asks for no extra package details because only versionName is used; it gets a
            // "V" prefix, so a versionName of 1.2 appears after the 版本 label as V1.2.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version_code = "V" + info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_current_version.setText("版本 " + version_code);
        cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // When the current year equals the start-year literal, only that year is printed; any
        // other year gives a range from the start year to the current one.
        if (year == 2016) {
            tv_copyright.setText("Copyright ©2016");
        } else {
            tv_copyright.setText("Copyright ©2016-" + year);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                Utils.activityOut(this);
                break;
        }
    }

}
