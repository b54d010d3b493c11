/*
 * Checks that both history stores keep one row per title, listed newest first, by running one
 * shared scenario against each. The scenario takes each store's add and list methods as
 * references, so the same assertions cover both managers.
 */
package com.syvania.ganlu.db;

import com.syvania.ganlu.bean.HistoryObject;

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

	/**
	 * Adds A, B, then A again with new coordinates, and the 5 ms sleeps keep the dates distinct so
	 * the order check cannot tie. The result must be two rows: A (re-added, so newest) before B,
	 * with A still at 31.5/121.5 rather than 22.5/114.5.
	 */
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

	// one history row per title, newest first, re-adding refreshes the date and keeps first coordinates
	@Test
	public void historyKeepsOneRowPerTitleNewestFirst() throws Exception {
		HistoryManager gaode = new HistoryManager(app());
		HistoryBaiduManager baidu = new HistoryBaiduManager(app());
		history(gaode::addHistory, gaode::searchAll);
		history(baidu::addHistory, baidu::searchAll);
	}
}
