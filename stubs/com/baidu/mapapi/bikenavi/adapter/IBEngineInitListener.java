// Stand-in for Baidu bike navigation's engine-ready listener (com.baidu.mapapi.bikenavi.adapter).
package com.baidu.mapapi.bikenavi.adapter;

public interface IBEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
