/*
 * Lets the user pick one POI search category from a list and saves the chosen index in the
 * "search_type" preference. The stored choice is passed to the list's adapter when the screen
 * opens.
 */
package com.syvania.ganlu.gaode;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvania.ganlu.BaseActivity;
import com.syvania.ganlu.R;
import com.syvania.ganlu.adapter.SearchAdapter;
import com.syvania.ganlu.bean.PoiTypeObject;
import com.syvania.ganlu.utils.SPUtils;
import com.syvania.ganlu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_search_type;
    private List<String> list = new ArrayList<>();
    private SearchAdapter adapter;
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_type);
        initView();
        initData();
        // The stored index defaults to 0 and goes to the adapter with the list. initData must run
        // first so the adapter gets the shared category list.
        pos = (int) SPUtils.get(getApplicationContext(), "search_type", 0);
        adapter = new SearchAdapter(getApplicationContext(), list, pos);
        lv_search_type.setAdapter(adapter);
        lv_search_type.setOnItemClickListener(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_setting);
        tv_title.setText(getString(R.string.text_search_type));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        lv_search_type = (ListView) findViewById(R.id.lv_search_type);
    }

    private void initData() {
        // Takes the PoiTypeObject.list reference itself, not a copy.
        list = PoiTypeObject.list;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saves the tapped row's index and closes at once, so the rebuilt adapter is visible only
        // until finish takes effect.
        pos = position;
        adapter = new SearchAdapter(getApplicationContext(), list, pos);
        lv_search_type.setAdapter(adapter);
        SPUtils.put(getApplicationContext(), "search_type", pos);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes the screen and then runs Utils.activityOut on this activity.
                finish();
                Utils.activityOut(SearchTypeActivity.this);
                break;
            default:
                break;
        }
    }
}
