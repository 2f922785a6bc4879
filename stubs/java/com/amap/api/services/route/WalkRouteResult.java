// Stand-in for the AMap search SDK (com.amap.api.services.route.WalkRouteResult): only named by
// RouteSearch.OnRouteSearchListener; no search here makes one.
package com.amap.api.services.route;

public class WalkRouteResult {
}
