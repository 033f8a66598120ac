package com.retrofits.net.common;

/**
 * 请求结果的接收方：页面、弹窗或一个匿名监听。请求的结果都在主线程上送到这里。
 */
public interface HttpConfig {

    /**
     * @param what 结果编号（成功默认 300，失败默认 301，各请求可改）
     * @param data 解析后的数据，失败时为 null
     * @param msg  服务端的 msg（失败时），成功时为 null
     * @param tag  发起请求时给的 tag
     */
    void onServerEvent(int what, Object data, String msg, String tag);

    /**
     * 上传、下载进度
     */
    void onProgress(int what, String url, String path, long total, long current);
}
