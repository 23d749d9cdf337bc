/*
 * An X509TrustManager whose client and server chain checks forward to the platform's default trust
 * manager, looked up afresh on each call. A static installer builds a TLS SSLContext around one
 * shared instance and sets its socket factory as the default for HttpsURLConnection. The accepted
 * issuers list is a shared empty array.
 */
package com.torsalio.https;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 安装证书认证，用于https请求
 */
public class TrustAllManager implements X509TrustManager {

	private static TrustManager[] trustManagers;
	private static final X509Certificate[] acceptedIssuers = new X509Certificate[]{};

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultTrustManager().checkServerTrusted(chain, authType);
	}

	public boolean isTrusted(X509Certificate[] chain) {
		return true;
	}

	public boolean isTrustedIssuers(X509Certificate[] issuers) {
		return true;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return acceptedIssuers;
	}

	/**
	 * 系统默认的证书校验
	 */
	static X509TrustManager defaultTrustManager() throws CertificateException {
		// A factory with the default algorithm initialised with a null KeyStore uses the system's
		// default trust store; the first X509 manager found is returned, and a lookup failure is
		// rethrown as CertificateException so callers see it as a certificate error.
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}

	public static void installTrustAll() {
		// The TrustAllManager is created on the first call and the same array is reused by later
		// calls.
		if (trustManagers == null) {
			trustManagers = new TrustManager[] { new TrustAllManager() };
		}
		SSLContext sc = null;
		try {
			sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

}
