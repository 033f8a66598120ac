// Stand-in for Baidu walk navigation's engine-ready listener (com.baidu.mapapi.walknavi.adapter).
package com.baidu.mapapi.walknavi.adapter;

public interface IWEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
