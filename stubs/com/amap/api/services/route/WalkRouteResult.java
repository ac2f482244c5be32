/*
 * Stand-in for the AMap SDK (com.amap.api, maps and route search), which no registry serves: a plain
 * replacement with only the members that the app calls.
 */
package com.amap.api.services.route;

/** Never searched by the app: only handed to the listener's unused callbacks. */
public class WalkRouteResult {
}
