/* Stand-in for the Baidu search SDK's PoiDetailResult: only its type is used (no detail search here). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
