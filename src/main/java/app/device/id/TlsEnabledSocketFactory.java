/*
 * Wraps another SSLSocketFactory and limits every socket it creates to the protocol in its
 * one-entry protocols array; cipher suite queries go straight to the delegate.
 */
package app.device.id;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class TlsEnabledSocketFactory extends SSLSocketFactory {
    /**
     * Filled once in the static block at class load, before any instance exists.
     */
    private static final String[] protocols;
    final SSLSocketFactory delegate;

    public TlsEnabledSocketFactory(final SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Non-SSL sockets pass through unchanged; setEnabledProtocols throws IllegalArgumentException
     * if the socket does not support the listed protocol.
     */
    private Socket enableProtocols(final Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TlsEnabledSocketFactory.protocols);
        }
        return socket;
    }

    @Override
    public Socket createSocket(final String s, final int n) throws IOException, UnknownHostException {
        return this.enableProtocols(this.delegate.createSocket(s, n));
    }

    @Override
    public Socket createSocket(final String s, final int n, final InetAddress inetAddress, final int n2) throws IOException, UnknownHostException {
        return this.enableProtocols(this.delegate.createSocket(s, n, inetAddress, n2));
    }

    @Override
    public Socket createSocket(final InetAddress inetAddress, final int n) throws IOException {
        return this.enableProtocols(this.delegate.createSocket(inetAddress, n));
    }

    @Override
    public Socket createSocket(final InetAddress inetAddress, final int n, final InetAddress inetAddress2, final int n2) throws IOException {
        return this.enableProtocols(this.delegate.createSocket(inetAddress, n, inetAddress2, n2));
    }

    /**
     * Layers TLS over an already connected socket; the autoClose flag b is passed to the delegate
     * unchanged.
     */
    @Override
    public Socket createSocket(final Socket socket, final String s, final int n, final boolean b) throws IOException {
        return this.enableProtocols(this.delegate.createSocket(socket, s, n, b));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    static {
        protocols = new String[] {(String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})};
    }
}
