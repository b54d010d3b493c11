/*
 * Shows the navigation records returned by NaviRecordManager.searchAll() in a list, loaded once
 * when the screen is created. The manager is built on the application context. initData replaces
 * the empty list from onCreate with the query result and hands that same list to
 * NaviRecordAdapter, so a row's position indexes naviRecordObjects directly.
 */
package com.syvania.ganlu;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvania.ganlu.adapter.NaviRecordAdapter;
import com.syvania.ganlu.bean.NaviRecordObject;
import com.syvania.ganlu.db.NaviRecordManager;
import com.syvania.ganlu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航记录界面
 */
public class NaviRecordActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private ListView lv_navi_record;
    private NaviRecordAdapter adapter;
    private NaviRecordManager naviRecordManager;
    private List<NaviRecordObject> naviRecordObjects;
    private NaviRecordObject naviRecordObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_navi_record);
        naviRecordManager = new NaviRecordManager(getApplicationContext());
        naviRecordObjects = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_setting);
        tv_title.setText(getString(R.string.text_navi_record));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        lv_navi_record = (ListView) findViewById(R.id.lv_navi_record);
        lv_navi_record.setOnItemClickListener(this);
    }

    /**
     * Runs only from onCreate, so records added while this screen stays open do not appear until
     * it is created again.
     */
    private void initData() {
        naviRecordObjects = naviRecordManager.searchAll();
        adapter = new NaviRecordAdapter(this, naviRecordObjects);
        lv_navi_record.setAdapter(adapter);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the tapped record in naviRecordObject; the list that backs the adapter is the one
        // indexed here, so the position matches the row.
        naviRecordObject = naviRecordObjects.get(position);
    }
}
