// Stand-in for Baidu walk navigation's speech player hook (com.baidu.mapapi.walknavi.adapter).
package com.baidu.mapapi.walknavi.adapter;

public interface IWTTSPlayer {
    int playTTSText(String text, boolean force);
}
