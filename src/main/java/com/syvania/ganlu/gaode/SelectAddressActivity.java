/*
 * Lets the user pick a destination, either by searching places by keyword or from saved past
 * picks, and returns the pick to the caller as an activity result. onCreate loads the saved
 * history into one list and shows the keyboard shortly after start. The keyboard's search action
 * hides the history panel, shows the result list and starts an asynchronous POI search.
 * onPoiSearched fills the result list only when the reply belongs to the latest query. Tapping a
 * result saves it to history and returns it, while tapping a history row returns it without
 * saving. The fields keywords, query and poiItems are shared between the search, its callback and
 * the click handlers.
 */
package com.syvania.ganlu.gaode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.syvania.ganlu.R;
import com.syvania.ganlu.adapter.HistoryAdapter;
import com.syvania.ganlu.adapter.PoiSearchAdapter;
import com.syvania.ganlu.bean.HistoryObject;
import com.syvania.ganlu.bean.PoiTypeObject;
import com.syvania.ganlu.db.HistoryManager;
import com.syvania.ganlu.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择地址：POI 关键字搜索及搜索历史。
 */
public class SelectAddressActivity extends Activity implements PoiSearch.OnPoiSearchListener, View.OnClickListener {
    /**
     * Kept so onPoiSearched can compare each reply's query with it and drop replies to an older
     * search.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * Text taken from the field at the last editor action; it is read later by the progress
     * message, the query and the result adapter.
     */
    private String keywords = null;
    /**
     * Null until the first successful search; the result click handler indexes it by list
     * position.
     */
    private List<PoiItem> poiItems;// poi数据
    private PoiItem poiItem;// poi数据
    private ListView lv_addresss;
    private ListView lv_history;

    private PoiSearchAdapter adapter;
    private EditText et_query;
    /**
     * Nothing in this class changes it, so every search asks for page 0.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private String TAG = "TEST";
    InputMethodManager imm;
    private ImageView iv_close;
    private LinearLayout layout_history;//历史搜索框
    private HistoryObject historyObject;
    /**
     * Must be the same list the history adapter shows, because history clicks index it by
     * position.
     */
    private List<HistoryObject> historyObjects;//历史搜索集合
    private HistoryManager historyManager;
    private HistoryAdapter historyAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_address);
        // Created before initView, which reads all saved history through it.
        historyManager = new HistoryManager(getApplicationContext());
        // Placeholder only; initView replaces it with the list loaded from the history store.
        historyObjects = new ArrayList<HistoryObject>();
        initView();
        // imm is assigned here, as the search handler reads it when it hides the keyboard. The
        // keyboard is shown by a task on the Timer's own thread 500 ms after creation; the
        // thread ends after that one task.
        imm = (InputMethodManager) et_query.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
        try {
            findViewById(R.id.tv_clean_history).setOnClickListener(this);
            layout_history = (LinearLayout) findViewById(R.id.layout_history);
            iv_close = (ImageView) findViewById(R.id.iv_close);
            iv_close.setOnClickListener(this);
            findViewById(R.id.iv_search_back).setOnClickListener(this);
            et_query = (EditText) findViewById(R.id.et_query);
            et_query.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon is visible only while there is text, and clearing the text
                    // through it runs this again and hides it.
                    int i = s.length();
                    if (i > 0) {
                        iv_close.setVisibility(View.VISIBLE);
                    } else {
                        iv_close.setVisibility(View.GONE);
                    }
                }
            });
            lv_history = (ListView) findViewById(R.id.lv_history);
            historyObjects = historyManager.searchAll();
            historyAdapter = new HistoryAdapter(getApplicationContext(), historyObjects);
            lv_history.setAdapter(historyAdapter);
            lv_addresss = (ListView) findViewById(R.id.lv_addresss);
            lv_addresss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position matches poiItems because the adapter was built from that same
                    // list.
                    poiItem = poiItems.get(position);
                    historyObject = new HistoryObject(poiItem.getTitle(), poiItem.getLatLonPoint().getLatitude(),
                            poiItem.getLatLonPoint().getLongitude());
                    // The pick is stored before the activity finishes, so it appears in the
                    // history list on the next visit.
                    historyManager.addHistory(historyObject);
                    Intent intent = new Intent(SelectAddressActivity.this, MainActivity.class);
                    // The point is sent both as the LatLonPoint object and as separate doubles;
                    // the history path below sets only the doubles and the title.
                    intent.putExtra("end_latlon", poiItem.getLatLonPoint());
                    intent.putExtra("poi_lat", poiItem.getLatLonPoint().getLatitude());
                    intent.putExtra("poi_lon", poiItem.getLatLonPoint().getLongitude());
                    intent.putExtra("poi_title", poiItem.getTitle());
                    // The result must be set before finish() for the caller to receive it.
                    setResult(RESULT_OK, intent);
                    finish();
                    Utils.activityOut(SelectAddressActivity.this);
                }
            });
            // 点击后直接返回选择
            lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returns the saved entry as is, without adding it to history again.
                    historyObject = historyObjects.get(position);
                    Intent intent = new Intent(SelectAddressActivity.this, MainActivity.class);
                    intent.putExtra("poi_lat", historyObject.latitude);
                    intent.putExtra("poi_lon", historyObject.longitude);
                    intent.putExtra("poi_title", historyObject.title);
                    setResult(RESULT_OK, intent);
                    finish();
                    Utils.activityOut(SelectAddressActivity.this);
                }
            });


            et_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is consumed (returns true), even when the text is
                    // empty; other actions return false and keep their default handling.
                    boolean flag = false;
                    keywords = et_query.getText().toString();
                    Log.i(TAG, "keywords:" + keywords);
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Log.i(TAG, "IME_ACTION_SEARCH:" + keywords);
                        if (TextUtils.isEmpty(keywords)) {
                            Log.i(TAG, "isEmpty:" + keywords);
                            Toast.makeText(getApplicationContext(), getString(R.string.enter_keywords), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i(TAG, "ELSE:" + keywords);
                            if (imm.isActive()) {
                                Log.i(TAG, "isActive:" + keywords);
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            // The result list takes the history panel's place; nothing in this
                            // class shows the history again.
                            layout_history.setVisibility(View.GONE);
                            lv_addresss.setVisibility(View.VISIBLE);
                            // Reads the keywords field assigned just above.
                            initPoiSearch();
                        }
                        flag = true;
                    }
                    return flag;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始进行poi搜索
     */
    private void initPoiSearch() {
        try {
            showProgressDialog();// 显示进度框
            // Every search builds a new Query and stores it in the field, so a reply to an earlier
            // search fails the equals check in onPoiSearched.
            query = new PoiSearch.Query(keywords, PoiTypeObject.getSearchType(getApplicationContext()), "021");
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            query.setPageNum(currentPage);// 设置查第一页
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Returns at once; the reply comes back through onPoiSearched on this listener.
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-item lookups are never started here, so this required callback has nothing to do.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        try {
            // The dialog is hidden for every outcome, but a non-zero rCode leaves the list
            // unchanged and shows no message.
            dissmissProgressDialog();// 隐藏对话框
            if (rCode == 0) {
                // Drops stale replies, e.g. when a second search is started before the first one
                // answers.
                if (result.getQuery().equals(query)) {
                    poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    adapter = new PoiSearchAdapter(getApplicationContext(), poiItems, keywords);
                    lv_addresss.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog() {
        try {
            // The dialog is created once and reused for every later search.
            if (progDialog == null)
                progDialog = new ProgressDialog(this);
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setIndeterminate(false);
            // It cannot be dismissed by the user, so it stays until onPoiSearched hides it.
            progDialog.setCancelable(false);
            progDialog.setMessage("正在搜索:" + keywords);
            progDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            case R.id.iv_search_back:
                finish();
                Utils.activityOut(SelectAddressActivity.this);
                break;
            case R.id.iv_close:
                // Emptying the field fires afterTextChanged, which hides this icon.
                et_query.setText("");

                break;
            case R.id.tv_clean_history://清空搜索历史
                // After the stored rows are deleted, the reloaded list is also cleared, so the
                // view is empty whatever searchAll returns. The field is reassigned so that
                // history clicks index the list now shown.
                historyManager.deleteHistory();
                historyObjects = historyManager.searchAll();
                historyObjects.clear();
                historyAdapter = new HistoryAdapter(getApplicationContext(), historyObjects);
                lv_history.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                break;
        }
    }
}
