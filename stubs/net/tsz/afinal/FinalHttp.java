/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal.FinalHttp), which no registry serves: a small
 * working replacement for the calls the code makes. download() really fetches the URL with
 * HttpURLConnection on a background thread, writes it to the target file and reports progress,
 * success and failure to the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static final long PROGRESS_INTERVAL = 1000;

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Downloads url into the file target (its folders are created). A partly written file is
     * deleted on failure.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        final Map<String, String> requestHeaders = new LinkedHashMap<String, String>(headers);
        // Returns nothing, while afinal's download hands back an HttpHandler that can stop the
        // transfer. This stub also never calls the callback's onStart, which afinal calls before
        // fetching.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, target, requestHeaders, callBack);
            }
        }, "FinalHttp-download").start();
    }

    private void fetch(String url, String target, Map<String, String> requestHeaders,
                       AjaxCallBack<File> callBack) {
        File file = new File(target);
        HttpURLConnection conn = null;
        int status = 0;
        boolean written = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
            }
            long total = conn.getContentLengthLong();

            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            written = true;
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    // Progress goes out once a second whenever the length is known. This stub
                    // ignores the callback's own progress flag and rate, which afinal honours.
                    if (total > 0 && now - lastReport >= PROGRESS_INTERVAL) {
                        lastReport = now;
                        postLoading(callBack, total, current);
                    }
                }
                if (total > 0) {
                    postLoading(callBack, total, current);
                }
            } finally {
                out.close();
                in.close();
            }
            postSuccess(callBack, file);
        } catch (Exception e) {
            if (written) {
                file.delete();
            }
            postFailure(callBack, e, status);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postLoading(final AjaxCallBack<File> callBack, final long total, final long current) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current);
            }
        });
    }

    private void postSuccess(final AjaxCallBack<File> callBack, final File file) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(file);
            }
        });
    }

    private void postFailure(final AjaxCallBack<File> callBack, final Throwable t, final int status) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, status, t.getMessage());
            }
        });
    }
}
