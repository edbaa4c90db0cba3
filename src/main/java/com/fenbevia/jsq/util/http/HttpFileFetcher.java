/*
 * Streams an HTTP GET body into an OnFileProgressListener, optionally resuming from a byte offset,
 * and returns only the url and the status code. Timeouts, malformed urls and other I/O errors are
 * rethrown as RuntimeExceptions with a user-facing Chinese message. The listener's finish and the
 * disconnect run in every case, including non-2xx responses and failures.
 */
package com.fenbevia.jsq.util.http;

import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Locale;

/**
 * Downloads a file body into an {@link OnFileProgressListener}. The returned HttpResponse holds
 * the url and response code; its data is empty.
 */
public final class HttpFileFetcher {

    private HttpFileFetcher() {
    }

    /**
     * Downloads the whole body of url.
     */
    public static HttpResponse fetch2(String url, OnFileProgressListener listener) {
        return partialFetch(url, 0, listener);
    }

    /**
     * Downloads url from byte offset downloaded on (a Range request when the offset is above 0).
     * A 200 or 206 body goes to the listener, which is finished afterwards in every case.
     */
    public static HttpResponse partialFetch(String url, long downloaded, OnFileProgressListener listener) {
        LogUtil.d("http_file_url : ", url);
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = HttpFetcher.getHttpURLConnection(url);
            // 15 seconds each for connecting and for every read.
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("GET");
            if (downloaded > 0) {
                // Sends an open-ended range; for example, offset 1024 sends "bytes=1024-".
                urlConnection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", downloaded));
            }

            int responseCode = urlConnection.getResponseCode();
            // Any other status, such as 404 or 416, sends no data to the listener but still
            // returns its code, and finish still runs.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // This is -1 when the length is unknown. For a 206 it is the length of the
                // remaining range only.
                long total = urlConnection.getContentLengthLong();
                InputStream is = urlConnection.getInputStream();
                try {
                    // A server that ignores Range answers 200 with the whole file, so the first
                    // downloaded bytes are skipped to keep the listener's data aligned to the
                    // offset.
                    if (responseCode == HttpURLConnection.HTTP_OK && downloaded > 0) {
                        long toSkip = downloaded;
                        while (toSkip > 0) {
                            long skipped = is.skip(toSkip);
                            // skip may return 0 before the end of the stream. A single read then
                            // tells whether the stream ended or one byte was consumed.
                            if (skipped <= 0) {
                                if (is.read() == -1) {
                                    break;
                                }
                                skipped = 1;
                            }
                            toSkip -= skipped;
                        }
                        // Turns a whole-file length into the remaining length: 5000 from offset
                        // 1024 gives 3976. An unknown length of -1 is left as is.
                        if (total >= downloaded) {
                            total -= downloaded;
                        }
                    }
                    byte[] buffer = new byte[8 * 1024];
                    int readCount;
                    while ((readCount = is.read(buffer)) != -1) {
                        // total is the same for every chunk. An IOException from write ends up in
                        // the IOException branch below.
                        listener.write(buffer, 0, readCount, total);
                    }
                } finally {
                    is.close();
                }
            }
            LogUtil.d("http_file_result : ", String.format(Locale.CHINA, "%d %s", responseCode, url));
            return new HttpResponse(url, "", responseCode);
        } catch (SocketTimeoutException e) {
            // Order matters: SocketTimeoutException and MalformedURLException are subclasses of
            // IOException, so they must be caught before it.
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        } finally {
            try {
                // finish runs even after an error or a non-2xx code. If finish throws, its
                // RuntimeException replaces any exception or return value from the try, and the
                // disconnect still runs.
                listener.finish();
            } catch (IOException e) {
                throw new RuntimeException("网络不给力，请检查网络设置", e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }
}
