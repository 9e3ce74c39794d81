/*
 * Runs an HTTP server bound to the loopback address and sends every request under /ec-web/ through
 * serve. serve merges query-string, urlencoded and multipart fields into one map and uploaded
 * files into another, then asks the shared Store for an answer. The path must be
 * /ec-web/com/<name> for file.action or .xml names and /ec-web/app/<name> for any other name. A
 * Blob goes out with its own type, a JSONObject as JSON, and other text as XML or HTML by its
 * prefix. No answer, or an exception in the Store, gives a 404.
 */
package com.elvatra.cst.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's server (the "ec-web" web application that the app's api/remote classes
 * and UserApi call): a loopback HTTP server that answers the actions under /ec-web/app/, the
 * files under /ec-web/com/file.action and the version file /ec-web/com/MobileAppVersion_android.xml
 * from the data that {@link Store} keeps in memory.
 */
public class Server {

	private final HttpServer http;
	public final Store store = new Store();

	private Server(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/ec-web/", this::serve);
		http.start();
	}

	/** Starts a server on the given port (0: a free one). */
	public static Server start(int port) throws IOException {
		return new Server(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.port());
	}

	private void serve(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		String path = ex.getRequestURI().getPath();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().get("Content-Type"));
		int b = type.indexOf("boundary=");
		if (type.contains("multipart/form-data") && b >= 0) {
			parseMultipart(body, type.substring(b + 9).split("[;,\\]]")[0].replace("\"", ""), params, files);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/ec-web/";
		String name = path.substring(path.lastIndexOf('/') + 1);
		boolean com = name.equals("file.action") || name.endsWith(".xml");
		Object out = null;
		try {
			if (path.equals((com ? "/ec-web/com/" : "/ec-web/app/") + name)) out = store.handle(name, params, files, base);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] bytes;
		String contentType;
		if (out instanceof Store.Blob) {
			bytes = ((Store.Blob) out).data();
			contentType = ((Store.Blob) out).type();
		} else if (out != null) {
			bytes = out.toString().getBytes(StandardCharsets.UTF_8);
			contentType = out instanceof JSONObject ? "application/json" : out.toString().startsWith("<?xml")
					? "text/xml" : "text/html";
			contentType += ";charset=utf-8";
		} else {
			bytes = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
			contentType = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> params) {
		if (s == null) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** Reads the parts of a multipart/form-data body: fields into params, files into files. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delim, 0);
		while (start >= 0) {
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start + delim.length);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // the CRLF before the delimiter
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = attribute(head, "name");
			if (name != null) {
				if (attribute(head, "filename") != null) {
					files.put(name, data);
				} else {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static String attribute(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
