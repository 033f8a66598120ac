// Stand-in for Baidu map's overlay options (com.baidu.mapapi.map): what addOverlay draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
