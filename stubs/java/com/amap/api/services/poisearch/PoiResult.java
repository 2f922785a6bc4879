// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiResult): only named by
// PoiSearch.OnPoiSearchListener; no search here makes one.
package com.amap.api.services.poisearch;

public class PoiResult {
}
