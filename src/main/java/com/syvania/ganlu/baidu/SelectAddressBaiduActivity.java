/*
 * Lets the user pick a destination, either from saved history or from a Baidu POI keyword search
 * limited to Shanghai, and hands it back to the caller as a RESULT_OK intent. onCreate builds the
 * history store and the PoiSearch with this activity as its listener, then initView wires the
 * views. The keyboard search action stores the text in keywords and calls initPoiSearch. The
 * search replies asynchronously through onGetPoiResult, which fills poiInfos and the address list.
 * Tapping a result saves it to history before returning it; tapping a history row returns the
 * stored values. The PoiSearch is released in onDestroy.
 */
package com.syvania.ganlu.baidu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.syvania.ganlu.R;
import com.syvania.ganlu.adapter.HistoryAdapter;
import com.syvania.ganlu.adapter.PoiSearchBaiduAdapter;
import com.syvania.ganlu.bean.HistoryObject;
import com.syvania.ganlu.db.HistoryBaiduManager;
import com.syvania.ganlu.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择目的地
 * 
 */
public class SelectAddressBaiduActivity extends Activity implements OnClickListener, OnGetPoiSearchResultListener {

    private String TAG = "TEST";
    private EditText et_query;
    private ListView lv_addresss;
    private PoiSearch mPoiSearch = null;

    /**
     * Results of the latest successful search. Positions in the address list index into it, so it
     * is replaced together with that list's adapter.
     */
    private List<PoiInfo> poiInfos;
    /**
     * Text from the most recent editor action. initPoiSearch searches for it, and the result
     * adapter receives it too.
     */
    private String keywords = null;
    private ProgressDialog progDialog = null;
    private ImageView iv_close;
    private ListView lv_history;
    private PoiSearchBaiduAdapter adapter;

    private HistoryBaiduManager historyBaiduManager;
    private LinearLayout layout_history;
    /**
     * Rows behind the history list. The history click handler indexes into this list, so it must
     * stay the same list the current HistoryAdapter was built with.
     */
    private List<HistoryObject> historyObjects;
    private HistoryAdapter historyAdapter;
    private PoiInfo poiInfo;
    private HistoryObject historyObject;
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//hide
        setContentView(R.layout.activity_select_address);

        historyBaiduManager = new HistoryBaiduManager(getApplicationContext());
        historyObjects = new ArrayList<HistoryObject>();
        mPoiSearch = PoiSearch.newInstance();
        // The listener is attached before any search can start, because results arrive only
        // through onGetPoiResult and onGetPoiDetailResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        initView();

        // The soft keyboard is requested 500 ms later, once et_query is on screen; the timer's
        // thread ends after that one task. imm is assigned first, as the search action reads it.
        imm = (InputMethodManager) et_query.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                imm.showSoftInput(et_query, 0);
                timer.cancel();
            }
        }, 500);
    }

    private void initView() {

        // If any step here throws, the exception is printed and every view wired after that step
        // keeps no listener.
        try {
            findViewById(R.id.tv_clean_history).setOnClickListener(this);

            layout_history = (LinearLayout) findViewById(R.id.layout_history);

            iv_close = (ImageView) findViewById(R.id.iv_close);
            iv_close.setOnClickListener(this);
            // 返回上级activity
            findViewById(R.id.iv_search_back).setOnClickListener(this);

            et_query = (EditText)findViewById(R.id.et_query);
            // 判断是否显示关闭按钮
            et_query.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button shows only while there is text. Clearing the field through
                    // iv_close runs this watcher again, which hides the button.
                    int len = s.length();
                    if (len > 0) {
                        iv_close.setVisibility(View.VISIBLE);
                    } else {
                        iv_close.setVisibility(View.GONE);
                    }
                }
            });
            // 显示历史记录
            lv_history = (ListView) findViewById(R.id.lv_history);
            // History is read once, when the screen opens. It is reloaded only by the
            // clear-history click.
            historyObjects = historyBaiduManager.searchAll();
            historyAdapter = new HistoryAdapter(getApplicationContext(), historyObjects);
            lv_history.setAdapter(historyAdapter);
            lv_addresss = (ListView)findViewById(R.id.lv_addresss);
            // 点击监听
            lv_addresss.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 获取点击的地址信息，存入到数据库，并且传递给前一页面
                    poiInfo = poiInfos.get(position);
                    // The tapped result is saved before returning, so it appears in the history
                    // list the next time this screen opens.
                    historyObject = new HistoryObject(poiInfo.name, poiInfo.location.latitude, poiInfo.location.longitude);
                    historyBaiduManager.addHistory(historyObject);
                    Intent intent = new Intent(SelectAddressBaiduActivity.this, MainBaiduActivity.class);
                    // end_latlon carries the location object itself, and poi_lat, poi_lon and
                    // poi_title repeat it as plain values. History taps send only those three, so
                    // a receiver cannot count on end_latlon being present.
                    intent.putExtra("end_latlon", poiInfo.location);
                    intent.putExtra("poi_lat", poiInfo.location.latitude);
                    intent.putExtra("poi_lon", poiInfo.location.longitude);
                    intent.putExtra("poi_title", poiInfo.name);
                    // The result is set before finish() so the calling activity receives it.
                    setResult(Activity.RESULT_OK, intent);

                    finish();
                    Utils.activityOut(SelectAddressBaiduActivity.this);
                }
            });
            lv_history.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position matches historyObjects because the adapter was built from that
                    // same list.
                    historyObject = historyObjects.get(position);
                    Intent intent = new Intent(SelectAddressBaiduActivity.this, MainBaiduActivity.class);
                    intent.putExtra("poi_lat", historyObject.latitude);
                    intent.putExtra("poi_lon", historyObject.longitude);
                    intent.putExtra("poi_title", historyObject.title);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    Utils.activityOut(SelectAddressBaiduActivity.this);
                }
            });
            et_query.setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // keywords is overwritten on every editor action, before the action type is
                    // checked. Only the search action returns true; any other action returns false
                    // so its default handling still runs.
                    boolean isDone = false;
                    keywords = et_query.getText().toString();
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // An empty query shows a hint and still consumes the search action, so no
                        // search is sent.
                        if (TextUtils.isEmpty(keywords)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.enter_keywords), Toast.LENGTH_SHORT).show();
                        } else {
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            // 显示搜索得到结果
                            layout_history.setVisibility(View.GONE);
                            // The address list becomes visible immediately. It keeps showing the
                            // previous results until onGetPoiResult sets a new adapter.
                            lv_addresss.setVisibility(View.VISIBLE);

                            initPoiSearch();// 初始化请求数据
                        }
                        isDone = true;
                    }
                    return isDone;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 搜索数据
    private void initPoiSearch() {
        // The request is asynchronous and asks for pages of 20 results within the city. Only this
        // single request is made; no further pages are fetched.
        try {
            // 上海市内搜索关键字
            mPoiSearch.searchInCity(new PoiCitySearchOption().city("上海").keyword(keywords).pageCapacity(20));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        try {
            if (progDialog == null) {
                progDialog = new ProgressDialog(this);
            }
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setMessage("正在搜索:" + keywords);
            progDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        try {
            if (progDialog != null) {
                progDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_back:// 返回上级
                finish();
                Utils.activityOut(this);
                break;
            case R.id.iv_close:// 关闭搜索框
                // Setting empty text fires the watcher above, which hides the close button.
                et_query.setText("");
                break;
            case R.id.tv_clean_history: // 清空历史数据
                // The stored history is deleted, then the list is reloaded and cleared, and a new
                // adapter is bound. historyObjects is replaced, so later history taps index this
                // new, empty list.
                historyBaiduManager.deleteHistory();
                historyObjects = historyBaiduManager.searchAll();
                historyObjects.clear();
                historyAdapter = new HistoryAdapter(getApplicationContext(), historyObjects);
                lv_history.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
     * 
     * @param result
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        System.out.println("-->" + result);
        // A null result or not-found shows a toast and leaves the previous list and poiInfos in
        // place.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(SelectAddressBaiduActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // On success, poiInfos and the adapter are replaced together, so item clicks index the
        // list that is shown. Error codes other than the three checked here show nothing.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            poiInfos = result.getAllPoi();
            for (PoiInfo p : poiInfos) {
                System.out.println("-->" + p.name + "---" + p.address + "--" + poiInfos.size());
            }
            adapter = new PoiSearchBaiduAdapter(this, poiInfos, keywords);
            lv_addresss.setAdapter(adapter);
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Each suggested city is followed by a comma. For example, cities A and B produce
            // "在A,B,找到结果".
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取POI详情搜索结果，包括searchPoiDetail返回的搜索结果
     * 
     * @param result
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        System.out.println("onGetPoiDetailResult" + result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The PoiSearch is released here, so no search can be made after the activity is
        // destroyed.
        mPoiSearch.destroy();

    }

}
