/*
 * Builds a TLS socket factory that trusts one X.509 certificate, loaded by name from the class
 * loader, and installs it on an OkHttp builder. The key store holds only that certificate, so the
 * resulting trust manager accepts only chains that lead to it. With no certificate name, no
 * resource by that name, or any exception along the way, the builder comes back untouched.
 */
package com.retrofits.net.common;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * 用给定证书（类路径或 assets 里的 X.509 文件）建立 HTTPS 信任。证书读不到时客户端保持原样。
 */
public class SslHelper {

    public OkHttpClient.Builder applySsl(OkHttpClient.Builder builder, String certificate, String password) {
        if (certificate == null) {
            return builder;
        }
        try {
            InputStream in = SslHelper.class.getClassLoader().getResourceAsStream(certificate);
            if (in == null) {
                return builder;
            }
            Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
            in.close();
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates an empty store, so "ca" becomes its only entry.
            store.load(null, password == null ? null : password.toCharArray());
            store.setCertificateEntry("ca", cert);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(store);
            TrustManager[] managers = tmf.getTrustManagers();
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, managers, null);
            // The first trust manager from the default factory is cast to X509TrustManager,
            // because OkHttp needs it next to the socket factory.
            return builder.sslSocketFactory(context.getSocketFactory(), (X509TrustManager) managers[0]);
        } catch (Exception e) {
            return builder;
        }
    }
}
