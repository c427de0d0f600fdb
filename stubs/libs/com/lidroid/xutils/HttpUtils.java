// Stand-in for xUtils 2's HttpUtils, written from the app's calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Requests run over HttpURLConnection on a worker thread; callbacks are posted to the main thread. */
public class HttpUtils {
    static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xUtils");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    private interface Job<T> {
        T run() throws IOException, HttpException;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        run(callBack, () -> {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method.name());
            if (params != null && method == HttpRequest.HttpMethod.POST) params.writeTo(conn);
            InputStream in = open(conn);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body, -1, 0, null);
            return body.toString("UTF-8");
        });
    }

    /** autoResume: an existing file is continued when the server answers the Range with 206. */
    public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        // autoRename is ignored here, whereas xUtils renames the finished file to the file name
        // the response gives in Content-Disposition.
        run(callBack, () -> {
            File file = new File(target);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            long have = autoResume && file.exists() ? file.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            InputStream in = open(conn);
            boolean append = conn.getResponseCode() == 206;
            long start = append ? have : 0, length = conn.getContentLengthLong();
            copy(in, new FileOutputStream(file, append), length < 0 ? -1 : start + length, start, callBack);
            return file;
        });
    }

    private static InputStream open(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) throw new HttpException(code, conn.getResponseMessage());
        return conn.getInputStream();
    }

    private void copy(InputStream in, OutputStream out, long total, long current, RequestCallBack<?> callBack) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
            current += n;
            final long now = current;
            // Progress is posted after every chunk read, whereas xUtils calls onLoading at most
            // once per the callback's rate, one second by default.
            if (callBack != null) main.post(() -> callBack.onLoading(total, now, false));
        }
        in.close();
        out.close();
    }

    private <T> void run(RequestCallBack<T> callBack, Job<T> job) {
        WORKER.execute(() -> {
            try {
                T result = job.run();
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException e) {
                HttpException error = new HttpException(0, e.toString());
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        });
    }
}
