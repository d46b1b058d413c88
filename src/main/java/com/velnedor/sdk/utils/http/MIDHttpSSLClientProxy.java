/*
 * Sends one HTTP/1.0 request over a raw SSL socket and returns the response body as bytes. update
 * parses the URL into host, port and path and puts the Host header. The setters change the shared
 * fields that getHeader and call read next. call connects to proxy:posts, checks the chain and
 * host name, then writes the header and body. It parses the status line and headers, then either
 * follows a 301/302 by re-running init and itself, or reads the body. update must run before
 * setHeader or call, because init creates requestHeaders and fills the target fields.
 */
package com.velnedor.sdk.utils.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MIDHttpSSLClientProxy extends MIDHttpClient {

    public static final String TAG = "mid_https";
    private SSLSocket socket;
    private int TimeOut = 30000;
    /**
     * proxy and posts are the host and port the socket connects to. init parses them from the URL
     * unless setProxy has set isProxy, which freezes them.
     */
    private String proxy;
    private int posts;
    private String URL;
    private String Host;
    private String Type = "GET";
    private byte postss[] = null;
    private boolean isProxy;
    private ConcurrentHashMap<String, String > requestHeaders;
    private ConcurrentHashMap<String, String > responseHeaders;


    public MIDHttpSSLClientProxy(final Context ctx) {
    }

    @Override
    public void update(String url) {
        this.init(url);
    }

    private void init(String url) {
        Logs.i(TAG, "HttpSSLClientProxy, url == "+url);
        url = url.replaceAll("&amp;", "&");
        if (url.toUpperCase().startsWith("HTTPS://")) {
            url = url.substring(8);
        }

        int pos = url.indexOf("/");
        // With no slash, or one at index 0, the whole remainder is the host and the path becomes
        // "/".
        if(pos<=0) pos=url.length();

        //主机域名
        Host = url.substring(0,pos);

        // With a proxy set, only Host and URL follow a new URL, including redirect targets.
        if(!isProxy){
            proxy = Host;
            posts = 443;

            if (Host.indexOf(":") > -1) {
                proxy = Host.substring(0, Host.indexOf(":"));
                posts = Integer.parseInt(Host.substring(Host.indexOf(":")+1));
            }
        }

        URL = url.substring(pos);
        if (URL.length() == 0)
            URL = "/";
        if (requestHeaders == null) {

            requestHeaders = new ConcurrentHashMap<String, String>();
        }

        // Host is put again on every init, so after a redirect it names the new host while other
        // headers stay as set.
        requestHeaders.put("Host", Host);
    }

    @Override
    public void setPostValue(byte[] postValues) {
        this.postss = postValues;
        Type = "POST";
    }
    @Override
    public void SetGet() {
        this.postss = null;
        Type = "GET";
    }

    @Override
    public void SetTimeOut(int sTime) {
        this.TimeOut=sTime;
    }

    @Override
    public void setProxy(String Proxy, int Posts) {
        this.posts = Posts;
        this.proxy = Proxy;
        isProxy=true;
    }

    @Override
    public void setHeader(String key,String value) {
        requestHeaders.put(key, value);
    }

    private String getHeader(){
        if (isProxy) {
            // The real host travels in X-Online-Host. It is stored in requestHeaders, so it
            // remains for later calls on this object.
            this.setHeader("X-Online-Host", this.Host);
        }

        // For a GET of "/" this yields "GET / HTTP/1.0", one "Name: value" line per header in map
        // order, "Content-Length: 0", then the blank line ending the header.
        StringBuffer str = new StringBuffer(Type).append(" ").append(URL).append(" HTTP/1.0\r\n");
        for (Map.Entry<String, String> e : requestHeaders.entrySet()) {
            str.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        if (postss != null) {
            str.append("Content-Length: ").append(postss.length).append("\r\n");
        } else {
            str.append("Content-Length: ").append(0).append("\r\n");
        }
        str.append("\r\n");
        String str1 = str.toString();

        Logs.i(TAG, "//////////////////set header start///////////////////");
        Logs.i(TAG, str1);
        Logs.i(TAG, "//////////////////set header end///////////////////");
        return str1;
    }

    @Override
    public void isClose() {
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                Logs.i(TAG, "Close Socket is error, ex == "+e);
            }
        }
    }

    @Override
    public byte[] call() throws UnknownHostException, IOException,SocketTimeoutException,Exception
    {
        Vector<String> repList = new Vector<String>();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Logs.i(TAG, "create new socket");
        SSLContext sslcontext = SSLContext.getInstance("SSL");
        sslcontext.init(null, new TrustManager[] { new TrustAnyTrustManager() }, new java.security.SecureRandom());
        SSLSocketFactory fac = (SSLSocketFactory) sslcontext.getSocketFactory();
        socket = (SSLSocket) fac.createSocket(proxy, posts);
        // sock keeps this hop's socket because a redirect's recursive call replaces the socket
        // field; the finally block closes sock either way.
        SSLSocket sock = socket;
        byte[] redata = null;
        try{
        socket.setTcpNoDelay(true);
        socket.setSoTimeout(TimeOut);
        socket.startHandshake();
        // The handshake checks only the chain, so the name is matched separately. The name checked
        // is proxy, the host actually connected, which differs from Host after setProxy.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(proxy, socket.getSession())) {
            isClose();
            throw new SSLPeerUnverifiedException("Hostname " + proxy + " not verified");
        }
        InputStream in = socket.getInputStream();
        OutputStream os = socket.getOutputStream();
        byte sdk[] = getHeader().getBytes();
        os.write(sdk, 0, sdk.length);
        if (postss != null) {
            os.write(postss, 0, postss.length);
        }
        os.flush();
        boolean flag = true;
        int i;
        StringBuffer lin = new StringBuffer();
        // read the status line and headers up to the first empty line
        while ((flag) && (i = in.read()) > -1) {
            // CR bytes are dropped and LF ends a line, so CRLF and bare LF both work. Each byte
            // becomes one char, so header bytes are not decoded as UTF-8.
            if (i == 13) {
                continue;
            } else if (i == 10) {
                if (lin.toString().equals("")) {
                    flag = false;
                    setRepHeader(repList);
                } else {
                    repList.addElement(lin.toString());
                    lin = new StringBuffer();
                }
            } else {
                lin.append((char)i);
            }
        }

        // If the stream ended before the blank line, setRepHeader did not run, so responseHeaders
        // still holds the previous response's map, or null on the first call.
        int contentLen = 0;
        if (responseHeaders!=null && responseHeaders.containsKey("CONTENT-LENGTH")) {
            String cLen = responseHeaders.get("CONTENT-LENGTH");
            if (!TextUtils.isEmpty(cLen)) {
                contentLen = Integer.parseInt(cLen);
            }
        }
        if (getCode(repList) == 301 || getCode(repList) == 302) {
            Logs.i(TAG, "302 moved");
            String location = responseHeaders.get("LOCATION");
            // A path-only Location is prefixed with Host: "/new" becomes "h:8443/new", which init
            // splits into host and path. The recursive call's result becomes this call's return
            // value.
            if (location.startsWith("/")) {
                location = Host + location;
            }
            this.init(location);
            redata = this.call();
        } else {
            byte data[] = new byte[256];
            while ((i = in.read(data)) != -1) {
                baos.write(data, 0, i);
                if (contentLen > 0 && baos.size() >= contentLen) {
                    break;
                }
            }
        }
        os.close();
        in.close();
        isClose();
        }finally{
            sock.close();
        }

        // After a redirect baos is empty, so the recursive result stands; otherwise an empty body
        // returns null, not an empty array.
        if(baos.size()>0) {
            redata = baos.toByteArray();
        }
        baos.close();
        Logs.i(TAG, "HttpSSLClientProxy call  end");
        return redata;
    }

    @Override
    public void call(File file,Handler handler) throws Exception {
    }

    //return status code
    private int getCode(Vector<String> lineArray){
        // Takes the second space-separated token, so "HTTP/1.1 302 Found" gives 302; an empty line
        // list gives 404.
        return (lineArray!=null && lineArray.size() >= 1) ? Integer.parseInt(lineArray.elementAt(0).split(" ")[1]) : 404;
    }

    //开始取应答头
    private void setRepHeader(Vector<String> lineArray){
        responseHeaders = new ConcurrentHashMap<String, String>();
        Logs.i(TAG, "////////////////////setRepHeader is start///////////////");
        Logs.i(TAG, lineArray.elementAt(0));
        for (int i = 1; i < lineArray.size(); i++){
            String lin = lineArray.elementAt(i);
            Logs.i(TAG, lin);
            // Only ": " with the space splits a line, so "Name:value" is skipped. Names are
            // upper-cased, which is why call looks up "CONTENT-LENGTH", and a repeated header
            // keeps its last value.
            int pos = lin.indexOf(": ");
            if (pos > -1) {
                String name = lin.substring(0, pos).toUpperCase();
                String val = lin.substring(pos+2);
                responseHeaders.put(name, val);
            }
        }
        Logs.i(TAG, "///////////////////setRepHeader is end//////////////////");
    }

    private void print(X509Certificate cert){
        /*
         * 打印证书信息
         */
        int version = cert.getVersion();
        String sinname = cert.getSigAlgName();
        String type = cert.getType();
        String algorname = cert.getPublicKey().getAlgorithm();
        BigInteger serialnum = cert.getSerialNumber();
        String principalname = cert.getIssuerDN().getName();

        Logs.i(TAG, "version="+version+", "
                + "sinname=" +sinname+", "
                + "type="+type +", "
                + "algorname="+algorname+", "
                + "serialnum="+serialnum+", "
                + "principalname="+principalname);
    }

    class TrustAnyTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Accepts any client chain: it only logs each certificate and throws nothing.
            Logs.i(TAG, " checkClientTrusted");
            if(chain!=null) {
                for(int i=0; i<chain.length; i++) {
                    X509Certificate cert = chain[i];
                    print(cert);
                }
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // validate the server chain against the platform's trusted CAs
            TrustManager[] managers;
            try {
                // Initialising with a null KeyStore loads the platform's default trusted CAs;
                // setup failures become a CertificateException, which fails the handshake.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                managers = factory.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
                throw new CertificateException(e);
            } catch (KeyStoreException e) {
                throw new CertificateException(e);
            }
            // Only the first X509TrustManager is consulted, and its CertificateException
            // propagates to abort the handshake in call.
            for (TrustManager manager : managers) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                    return;
                }
            }
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            Logs.i(TAG, "get acceptedissuer");
            return null;
        }
    }
}
