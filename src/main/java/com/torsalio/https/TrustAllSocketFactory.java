/*
 * Supplies Apache HttpClient with an SSL socket factory that hands socket creation to a JSSE
 * factory from a TLS context whose trust manager forwards chain checks to
 * TrustAllManager.defaultTrustManager. getInstance builds one instance lazily; if construction
 * throws, the exception is printed, null is returned and the next call tries again. Before
 * Honeycomb, layered sockets first get the target host name written into the socket's InetAddress
 * by reflection.
 */
package com.torsalio.https;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

@SuppressWarnings("deprecation")
public class TrustAllSocketFactory extends SSLSocketFactory {

	private static TrustAllSocketFactory instance;
	private javax.net.ssl.SSLSocketFactory delegate;

	private TrustAllSocketFactory() throws KeyManagementException,
			UnrecoverableKeyException, NoSuchAlgorithmException,
			KeyStoreException {
		// The base class is built without a keystore; the sockets it hands out come from delegate
		// instead.
		super((KeyStore) null);
		SSLContext context = SSLContext.getInstance("TLS");
		// Null key managers and a null SecureRandom make the context use its defaults for both.
		context.init(null, new TrustManager[] { new NoopTrustManager() }, null);
		delegate = context.getSocketFactory();
	}

	public static SocketFactory getInstance() {

		if (instance == null) {
			try {
				instance = new TrustAllSocketFactory();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	@Override
	public Socket createSocket() throws IOException {
		return delegate.createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// Newer versions pass the socket straight to the delegate without the reflective step.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			forceHostName(socket, host);
		}
		return delegate.createSocket(socket, host, port, autoClose);
	}

	private void forceHostName(Socket socket, String host) {

		try {
			// Any reflection failure, such as a missing field, is swallowed so socket creation
			// goes on unchanged.
			Field field = InetAddress.class.getDeclaredField("hostName");
			field.setAccessible(true);
			field.set(socket.getInetAddress(), host);
		} catch (Exception e) {
		}
	}

	public class NoopTrustManager implements X509TrustManager {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			TrustAllManager.defaultTrustManager().checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			TrustAllManager.defaultTrustManager().checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}
}
