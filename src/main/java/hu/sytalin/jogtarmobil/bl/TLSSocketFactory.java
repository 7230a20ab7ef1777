/*
 * Delegates socket creation to the platform's default HttpsURLConnection factory and passes each
 * result through createSSLSocket, so all five createSocket overloads share one protocol rule.
 * Cipher suite queries go straight to the wrapped factory.
 */
package hu.sytalin.jogtarmobil.bl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

//Minden létrehozott socketen bekapcsolja az összes támogatott TLS protokollt; a cipher suite-ok az alapértelmezettek maradnak.

public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Captured once when the object is created, so a later change to HttpsURLConnection's default
     * factory does not affect this instance.
     */
    private final SSLSocketFactory sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Override
    public String[] getDefaultCipherSuites() {
        return sslSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose) throws IOException {
        return createSSLSocket(sslSocketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
        return createSSLSocket(sslSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException, UnknownHostException {
        return createSSLSocket(sslSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return createSSLSocket(sslSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        return createSSLSocket(sslSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    private Socket createSSLSocket(final Socket s) {
        SSLSocket sslSocket = null;
        if ((s instanceof SSLSocket)) {
            sslSocket = (SSLSocket) s;
            // Filtering getSupportedProtocols keeps every name within what the socket accepts.
            // Example: supported [SSLv3, TLSv1, TLSv1.1, TLSv1.2] gives enabled [TLSv1, TLSv1.1,
            // TLSv1.2].
            sslSocket.setEnabledProtocols(tlsProtocols(sslSocket.getSupportedProtocols()));
        }
        return sslSocket;
    }

    private static String[] tlsProtocols(final String[] protocols) {
        List<String> result = new ArrayList<>();
        for (String protocol : protocols) {
            // Null entries are skipped; the prefix match is case-sensitive.
            if (protocol != null && protocol.startsWith("TLS")) {
                result.add(protocol);
            }
        }
        // An input with no TLS entries yields an empty array.
        return result.toArray(new String[0]);
    }

}
