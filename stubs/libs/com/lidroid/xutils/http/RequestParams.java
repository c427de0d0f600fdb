// Stand-in for xUtils 2's RequestParams, written from the app's calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> strings = new ArrayList<>();
    /** {name, File or InputStream, fileName, mimeType} */
    private final List<Object[]> files = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        strings.add(new String[]{name, value == null ? "" : value});
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file, file.getName(), "application/octet-stream"});
    }

    /**
     * length is ignored here and the stream is copied to its end, whereas xUtils uses the given
     * length as the part's content length.
     */
    public void addBodyParameter(String name, InputStream stream, long length, String fileName, String mimeType) {
        files.add(new Object[]{name, stream, fileName, mimeType});
    }

    /** Writes the body: form-urlencoded with strings only, multipart/form-data with a file or stream. */
    public void writeTo(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        if (files.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String[] p : strings) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.getOutputStream().write(sb.toString().getBytes("UTF-8"));
            return;
        }
        String b = "xUtilsBoundary" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        OutputStream out = conn.getOutputStream();
        for (String[] p : strings) {
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
                    + p[1] + "\r\n").getBytes("UTF-8"));
        }
        for (Object[] f : files) {
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\"" + f[2]
                    + "\"\r\nContent-Type: " + f[3] + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = f[1] instanceof File ? new FileInputStream((File) f[1]) : (InputStream) f[1];
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
    }
}
