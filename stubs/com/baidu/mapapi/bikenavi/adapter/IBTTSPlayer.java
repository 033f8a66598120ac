// Stand-in for Baidu bike navigation's speech player hook (com.baidu.mapapi.bikenavi.adapter).
package com.baidu.mapapi.bikenavi.adapter;

public interface IBTTSPlayer {
    int playTTSText(String text, boolean force);
}
