/*
 * Sends one HTTP/1.0 request over a plain socket and reads the reply, either into a byte array or
 * into a file with progress messages. update parses the URL into host, port and path and seeds the
 * header table. The setters choose the method, body, timeout, proxy and extra headers. call then
 * connects, writes the head built by getHeader plus any body, and parses the response headers byte
 * by byte. A 301 or 302 response re-runs init with the Location value and calls itself. All of
 * this lives in fields, so update must come before setHeader or call.
 */
package com.velnedor.sdk.utils.http;

import android.os.Handler;
import android.os.Message;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MIDHttpClientProxy extends MIDHttpClient{
	public static final String TAG = "mid_http";
	/**
	 * Path for the request line; init always leaves it starting with "/", and a URL with no path
	 * becomes "/".
	 */
	private String URL;
	
	private Socket socket;
	/**
	 * proxy and posts are the address and port actually connected to: the target host unless
	 * setProxy was called, in which case init leaves them alone.
	 */
	private String proxy;
	private int posts;
	private String Host;
	private String Type = "GET";
	private byte[] postss = null;
	/**
	 * headers is created in init; responseHeaders is rebuilt for each response, with names
	 * upper-cased.
	 */
	private Hashtable<String, String> headers, responseHeaders;
	private int TimeOut = 30000;
    private boolean isProxy;
	
	public MIDHttpClientProxy(){
		
	}
	@Override
	public void update(String url){
		init(url);
	}
	
	private void init(String url){
		Logs.i(TAG, "HttpClientProxy, url == " + url);
		// Unescapes "&amp;" so query strings copied from markup keep their separators.
		url = url.replaceAll("&amp;", "&");
		if(url.toUpperCase().startsWith("HTTP://"))
			url = url.substring(7);
		// A relative path, such as a redirect Location "/next", replaces only the path and keeps
		// the current Host and its Host header.
		if(url.startsWith("/") && Host!=null){
			URL = url;
			return;
		}
		// Example: "h:8080/p" gives k=4, Host "h:8080" and URL "/p"; with no slash, or a slash at
		// index 0, the whole string becomes the host and the path is "/".
		int k = url.indexOf("/");
		if(k<=0)
			k = url.length();
		Host = url.substring(0, k);
		// After setProxy the connection target stays the proxy, so only Host changes here.
		if(!isProxy){
			proxy = Host;
			posts = 80;
			// "h:8080" splits into proxy "h" and port 8080; without a colon the port stays 80.
			if(Host.indexOf(":")>-1){
				proxy = Host.substring(0, Host.indexOf(":"));
				posts = Integer.parseInt(Host.substring(Host.indexOf(":")+1));
			}
		}
		URL = url.substring(k);
		if(URL.length()==0)
			URL = "/";
		if(headers==null)
			headers = new Hashtable<String, String>();
		headers.put("Host", Host);
	}
	
	@Override
	public void setPostValue(byte[] data){
		// Giving a body switches the method to POST; SetGet reverses both.
		postss = data;
		Type = "POST";
	}
	
	@Override
	public void SetGet(){
		postss = null;
		Type = "GET";
	}
	
	@Override
	public void SetTimeOut(int time){
		TimeOut = time;
	}
	
	@Override
	public void setProxy(String proxy,int port){
		this.posts = port;
		this.proxy = proxy;
		this.isProxy = true;
		
	}
	
	@Override
	public void setHeader(String key, String value){
		// headers exists only after init, so this needs a prior update; a repeated key replaces
		// the earlier value.
		headers.put(key, value);
	}
	
	private String getHeader(){
		// Through a proxy the real host goes in X-Online-Host; it is put in the header table, so
		// it stays for later requests on this object.
		if(isProxy)
			setHeader("X-Online-Host", Host);
		
		StringBuffer sbSend = new StringBuffer(Type);
		// Produces a line such as "GET /p HTTP/1.0".
		sbSend.append(" ").append(URL).append(" HTTP/1.0").append("\r\n");
		
		// Header lines follow the Hashtable's enumeration order, not the order they were set.
		Enumeration<String>  keyEnumeration = headers.keys(); 
		while(keyEnumeration.hasMoreElements()){
			String key = keyEnumeration.nextElement();
			String value = headers.get(key);
			sbSend.append(key).append(": ").append(value).append("\r\n");
		}
		// Content-Length is always sent, as 0 when there is no body.
		if(postss!=null)
			sbSend.append("Content-Length: ").append(postss.length).append("\r\n");
		else
			sbSend.append("Content-Length: ").append("0").append("\r\n");

		// The blank line ends the head; any body follows directly.
		sbSend.append("\r\n");
		
		String getHeader = sbSend.toString();
		Logs.i(TAG, "//////////////////set header start///////////////////");
		Logs.i(TAG, getHeader);
		Logs.i(TAG, "//////////////////set header end///////////////////");
		return getHeader;
	}
	
	/** 
	 * 主动关闭Socket
	 */
	@Override
	public void isClose() {
		
		// Does nothing when no socket was created or it is already closed, so callers may call it
		// after a failure.
		if(socket!=null && !socket.isClosed()){
			try {
				socket.close();
			} catch (IOException e) {
				Logs.i(TAG, "Close Socket is error, ex == " + e);
			}
		}
	}
	
	@Override
	public byte[] call() throws UnknownHostException, IOException, SocketTimeoutException,Exception{
		boolean requestHeader = true;
		Vector<String> lsHeader = new Vector<String>();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = null;
		
		Logs.i(TAG, "create new socket");
		socket = new Socket();
		// A redirect calls call() again, which replaces the socket field; the local copy makes the
		// finally block close this call's own socket.
		Socket sock = socket;
		try{
		socket.setTcpNoDelay(true);
		// TimeOut, in milliseconds, bounds both the connect and each read.
		socket.setSoTimeout(TimeOut);
		socket.connect(new InetSocketAddress(proxy, posts), TimeOut);
		InputStream is = socket.getInputStream();
		OutputStream os = socket.getOutputStream();
		byte[] bRequest = getHeader().getBytes();
		os.write(bRequest, 0, bRequest.length);
		if(postss!=null)
			os.write(postss, 0, postss.length);
		os.flush();
		//取得http头
		StringBuffer responseHeader = new StringBuffer();
		// CR bytes are dropped and LF ends a line; an empty line ends the header block and
		// triggers parsing. End of stream leaves the loop early.
		while(requestHeader){
			int k = is.read();
			if(k>-1){
				if(k==13)
					continue;
				if(k==10){
					if(responseHeader.toString().equals("")){
						requestHeader = false;
						setRepHeader(lsHeader);
					}else{
						lsHeader.addElement(responseHeader.toString());
						responseHeader = new StringBuffer();
					}
				}else{
					responseHeader.append((char)k);
				}
			}else 
				break;
		}
		// The status line "HTTP/1.1 302 Found" yields 302. The Location header is looked up under
		// the upper-cased key, and the recursive call reuses the method, body and headers.
		if(getCode(lsHeader)==301 || getCode(lsHeader)==302){
			Logs.i(TAG, "302 moved");
			init(responseHeaders.get("LOCATION"));
			b = call();
		}else{
			//取得http返回文件流
			byte[] bb = new byte[128];
			int len = 0;
			// The body is read in 128-byte chunks until the server closes the stream; the
			// response's Content-Length is not consulted.
			while((len = is.read(bb))>-1){
				baos.write(bb, 0, len);
				bb = null;
				bb = new byte[128];
			}
		}
		os.close();
		is.close();
    	isClose();
		}finally{
			sock.close();
		}
		// On a redirect baos stays empty, so the result of the recursive call is kept; an empty
		// body returns null.
		if(baos.size()>0)
			b = baos.toByteArray();
		Logs.i(TAG, "http call() bytes len == " + (b == null ? 0 : b.length));
		baos.close();
		baos = null;
		return b;
	}
	
	@Override
	public void call(File f, Handler mhandler) throws UnknownHostException, IOException, SocketTimeoutException,Exception{
		boolean requestHeader = true;
		Vector<String> lsHeader = new Vector<String>();
		
		Logs.i(TAG, "create new socket");
		socket = new Socket();
		Socket sock = socket;
		try{
		socket.setTcpNoDelay(true);
		socket.setSoTimeout(TimeOut);
		socket.connect(new InetSocketAddress(proxy, posts), TimeOut);
		InputStream is = socket.getInputStream();
		OutputStream os = socket.getOutputStream();
		byte[] bRequest = getHeader().getBytes();
		os.write(bRequest, 0, bRequest.length);
		if(postss!=null)
			os.write(postss, 0, postss.length);
		os.flush();
		//取得http头
		StringBuffer responseHeader = new StringBuffer();
		while(requestHeader){
			int k = is.read();
			if(k>-1){
				if(k==13)
					continue;
				if(k==10){
					if(responseHeader.toString().equals("")){
						requestHeader = false;
						setRepHeader(lsHeader);
					}else{
						lsHeader.addElement(responseHeader.toString());
						responseHeader = new StringBuffer();
					}
				}else{
					responseHeader.append((char)k);
				}
			}else 
				break;
		}
		if(getCode(lsHeader)==301 || getCode(lsHeader)==302){
			Logs.i(TAG, "302 moved");
			init(responseHeaders.get("LOCATION"));
			call(f, mhandler);
		}else{
			FileOutputStream fos;
			//判断是否支持断点续传
			if(responseHeaders.containsKey("ACCEPT-RANGES")){
				String value = responseHeaders.get("ACCEPT-RANGES");
				if(value!=null){
					if(value.equals("bytes"))
						fos = new FileOutputStream(f, true);		//支持断点续传，向文件尾部送数据流
					else
						fos = new FileOutputStream(f);				//不用断点续传，向文件头方法数据
				}else{
					fos = new FileOutputStream(f);
				}
			}else{
				fos = new FileOutputStream(f);
			}
			byte[] bb = new byte[128];
			int len = 0;
			// Counts reads so that progress is reported once per 20 reads, at most 20 × 128 = 2560
			// bytes.
			int d = 0;						//向Handler发送消息计数器
			try{
			while((len = is.read(bb))>-1){
				fos.write(bb, 0, len);
				bb = null;
				bb = new byte[128];
				d++;
				if(d==20){					//每读取20次回调一次进度
					d = 0;
					Message m = new Message();
					// arg1 is the file's current length in bytes, including any earlier content in
					// append mode; mhandler must be non-null on this path.
					m.arg1=(int)f.length();
					mhandler.sendMessage(m);
				}
			}
			// A final message after end of stream reports the finished length.
			Message m = new Message();		
			m.arg1=(int)f.length();
			mhandler.sendMessage(m);
			}finally{
				fos.close();
			}
			fos = null;
		}
		os.close();
		is.close();
		isClose();
		}finally{
			sock.close();
		}
	}

	
	/**
	 * An empty or null header list yields 404; otherwise the second space-separated token of the
	 * status line is parsed.
	 */
	private int getCode(Vector<String> v){
		int code = 404;
		if(v==null)
			return code;
		if(v.size()<1)
			return code; 
		String[] cs = v.elementAt(0).split(" ");
		return Integer.parseInt(cs[1]);
	}
	
	/**
	 * Element 0, the status line, is only logged. Each later line is split at its first ": ", and
	 * the name is upper-cased. Lines without ": " are dropped, and a repeated name keeps its last
	 * value.
	 */
	private void setRepHeader(Vector<String> v){
		responseHeaders = new Hashtable<String, String>();
		Logs.i(TAG, "////////////////////setRepHeader is start///////////////");
		Logs.i(TAG, v.elementAt(0));
		for(int i=1;i<v.size();i++){
			String temp = v.elementAt(i);
			Logs.i(TAG, temp);
			int level = temp.indexOf(": ");
			if(level>-1){
				String key = temp.substring(0, level).toUpperCase();
				String value = temp.substring(level+2);
				responseHeaders.put(key, value);
			}
		}
		Logs.i(TAG, "///////////////////setRepHeader is end//////////////////");
	}
	
}
