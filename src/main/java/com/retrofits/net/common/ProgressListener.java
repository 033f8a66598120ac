/*
 * Reports bytes read so far, the total, and whether the end is reached.
 */
package com.retrofits.net.common;

/**
 * 响应体读取进度
 */
public interface ProgressListener {

    void onProgress(long current, long total, boolean done);
}
