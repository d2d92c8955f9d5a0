/*
 * Socket factory that delegates to a "TLS" SSLContext built around the given trust manager, with
 * no key managers and the default random source. Each createSocket overload asks the delegate for
 * a socket and passes it through enableTls12. That step adds TLSv1.2 to the enabled protocols when
 * the socket supports it and leaves the other enabled protocols in place. Cipher suite queries go
 * straight to the delegate.
 */
package pers.dpal.common.net

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * SSLSocketFactory whose sockets have TLS 1.2 enabled, checked by the given trust manager.
 */
class Tls12SocketFactory(trustManager: X509TrustManager) : SSLSocketFactory() {

    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").apply {
        // Null key managers mean no client certificate is offered. The null SecureRandom lets the
        // context pick its default.
        init(null, arrayOf(trustManager), null)
    }.socketFactory

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * This overload layers TLS over an already connected socket s. autoClose decides whether
     * closing the TLS socket also closes s.
     */
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        enableTls12(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String?, port: Int): Socket = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        enableTls12(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress?, port: Int): Socket = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        enableTls12(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls12(socket: Socket): Socket {
        if (socket is SSLSocket && socket.supportedProtocols.contains("TLSv1.2")) {
            // A set union, so TLSv1.2 is never added twice. Sockets that are not SSLSocket, or
            // that do not support TLSv1.2, are returned unchanged.
            socket.enabledProtocols = (socket.enabledProtocols.toSet() + "TLSv1.2").toTypedArray()
        }
        return socket
    }
}
