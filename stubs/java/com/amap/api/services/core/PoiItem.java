// Stand-in for the AMap search SDK (com.amap.api.services.core.PoiItem): only named by
// PoiSearch.OnPoiSearchListener; no search here makes one.
package com.amap.api.services.core;

public class PoiItem {
}
