package com.syvania.ganlu.db;

import com.syvania.ganlu.bean.HistoryObject;
import com.syvania.ganlu.bean.NaviRecordObject;
import com.syvania.ganlu.bean.PoiTypeObject;
import com.syvania.ganlu.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static com.syvania.ganlu.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

	private static void history(Consumer<HistoryObject> add, Supplier<List<HistoryObject>> all) throws Exception {
		add.accept(new HistoryObject("A", 31.5, 121.5));
		Thread.sleep(5);
		add.accept(new HistoryObject("B", 39.5, 116.5));
		Thread.sleep(5);
		add.accept(new HistoryObject("A", 22.5, 114.5));
		List<HistoryObject> rows = all.get();
		assertEquals(2, rows.size());
		assertEquals("A", rows.get(0).title);
		assertEquals("B", rows.get(1).title);
		assertTrue(rows.get(0).date > rows.get(1).date);
		assertEquals(31.5, rows.get(0).latitude, 1e-4);
		assertEquals(121.5, rows.get(0).longitude, 1e-4);
	}

	// Rule (J4, J5, J20): one history row per title, newest first, re-adding refreshes the date and keeps first coordinates
	@Test
	public void historyKeepsOneRowPerTitleNewestFirst() throws Exception {
		HistoryManager gaode = new HistoryManager(app());
		HistoryBaiduManager baidu = new HistoryBaiduManager(app());
		history(gaode::addHistory, gaode::searchAll);
		history(baidu::addHistory, baidu::searchAll);
	}

	// Rule (J8): navigation records are listed newest first
	@Test
	public void naviRecordsNewestFirst() throws Exception {
		NaviRecordManager m = new NaviRecordManager(app());
		m.addRecord(new NaviRecordObject(1000, 600, 900, 500, "甲", "乙", 1));
		Thread.sleep(5);
		m.addRecord(new NaviRecordObject(2000, 900, 1800, 800, "丙", "丁", 2));
		List<NaviRecordObject> rows = m.searchAll();
		assertEquals(2, rows.size());
		assertEquals("丙", rows.get(0).begin_loc);
		assertEquals("丁", rows.get(0).end_loc);
		assertEquals("甲", rows.get(1).begin_loc);
	}

	// Rule (J4, J11, J17): saved search type 0 or unset means all (""), n means PoiTypeObject.list entry n
	@Test
	public void searchTypeFromSavedIndex() {
		assertEquals("", PoiTypeObject.getSearchType(app()));
		SPUtils.put(app(), "search_type", 0);
		assertEquals("", PoiTypeObject.getSearchType(app()));
		SPUtils.put(app(), "search_type", 3);
		assertEquals("商务住宅", PoiTypeObject.getSearchType(app()));
		SPUtils.put(app(), "search_type", 20);
		assertEquals(PoiTypeObject.list.get(20), PoiTypeObject.getSearchType(app()));
	}
}
