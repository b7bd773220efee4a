/*
 * Supplies TLS pieces for the HTTP client: the platform's default hostname verifier and a socket
 * factory whose trust managers come from the system's default trust store. Failures while building
 * the factory are rethrown as unchecked exceptions.
 */
package com.caldelix.retail.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketClient {
    public static HostnameVerifier createHostnameVerifier() {
        // 使用系统默认的主机名校验
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        return verifier;
    }

    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Passing null for key managers means no client certificate is offered; the trust
            // managers come from the system default store.
            sc.init(null, createTrustManagers(), new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            // Wrapping in RuntimeException lets callers build a client without handling checked
            // security exceptions.
            throw new RuntimeException(e);
        }
        return ssfFactory;
    }

    private static TrustManager[] createTrustManagers() throws GeneralSecurityException {
        // 使用系统默认信任的证书
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init((KeyStore) null);
        TrustManager[] trustManagers = factory.getTrustManagers();
        return trustManagers;
    }
}
