/*
 * Supplies client settings: base url, an SSL switch, and a certificate name and password.
 */
package com.retrofits.net.common;

/**
 * OkHttp 客户端的设置：地址和证书。
 */
public interface RequestConfig {

    String getUrl();

    boolean isSslEnabled();

    /**
     * 证书文件（类路径上的名字），没有时为 null
     */
    String getCertificates();

    String getCertificatePassword();
}
