/*
 * Sends GET, POST, PUT and DELETE requests over HttpURLConnection and returns each response's
 * status code and body text. Every public request method follows the same path: get a connection
 * from HttpFetcher, set timeouts and method, copy the caller's headers, take a debug snapshot of
 * the request headers, write a body if there is one, then read the reply through getInputStream
 * and log it with printResult. The body is read line by line into one string and wrapped in
 * GetResponse (GET and DELETE, with the ETag) or HttpResponse (POST and PUT). I/O failures are
 * rethrown as RuntimeException with a message chosen by failure kind, and no state is kept between
 * calls.
 */
package com.fenbevia.jsq.util.http;

import com.fenbevia.jsq.bean.GetResponse;
import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.exception.TypeMisMatchException;
import com.fenbevia.jsq.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

/**
 * 请求http进行一些常用的操作
 */
public final class RestfulHttpFetcher {

    /**
     * get请求
     *
     * @return GetResponse   返回get请求返回值
     */
    public static GetResponse get(String urlStr, List<NameValueParams> headers,
                                  List<NameValueParams> params) throws RuntimeException {

        // The three-argument constructUrl result is both the address the connection opens and the
        // URL stored in the returned GetResponse.
        String url = HttpFetcher.constructUrl(urlStr, params, true);
        LogUtil.d("http_get_url : ", url);

        try {
            HttpURLConnection urlConnection = HttpFetcher.getHttpURLConnection(url);

            // Each timeout is 15000 ms (15 s); exceeding either raises SocketTimeoutException,
            // which is mapped to its own message below.
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            // Of the request methods here, only get turns caches on; all the others pass false.
            urlConnection.setUseCaches(true);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");

            if (null != headers && !headers.isEmpty()) {
                for (NameValueParams param : headers) {
                    // setRequestProperty replaces an earlier value with the same name, so if the
                    // list repeats a name the last entry wins; the other methods use
                    // addRequestProperty and keep every value.
                    urlConnection.setRequestProperty(param.getName(), param.getValue());
                }
            }

            String header = "";
            if (LogUtil.DEBUG) {
                // The snapshot must be taken before getResponseCode, because HttpURLConnection
                // throws IllegalStateException from getRequestProperties once it is connected.
                header = urlConnection.getRequestProperties().toString();
            }

            // getResponseCode sends the request and connects; no body is written first because
            // doOutput is false.
            int responseCode = urlConnection.getResponseCode();
            InputStream is = getInputStream(responseCode, urlConnection);
            // No charset is passed to InputStreamReader, so bytes are decoded with the platform
            // default; a null stream is swapped for an empty one, so the loop ends at once and the
            // result is "".
            try {
                // 将返回的输入流转换成字符串
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader
                        (null == is ? new ByteArrayInputStream("".getBytes()) : is));

                StringBuilder result = new StringBuilder(30);

                String tempLine;
                // readLine strips line terminators and the lines are joined with nothing between
                // them, so a body "a\nb" comes back as "ab".
                while ((tempLine = bufferedReader.readLine()) != null) {
                    result.append(tempLine);
                }

                String resultStr = result.toString();
                // 打印结果
                printResult("http_get_result： ", responseCode, resultStr, url, header);

                // getHeaderField returns null when the reply carries no ETag, and that null is
                // passed into GetResponse.
                String etag = urlConnection.getHeaderField("ETag");
                return new GetResponse(url, resultStr, responseCode, etag);
            } finally {
                if (null != is) {
                    is.close();
                }
                urlConnection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException and MalformedURLException are subclasses of IOException, so
            // they must be caught before it; Java rejects a subclass catch placed after its
            // superclass.
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * 获取输入流
     */
    public static InputStream getInputStream(int responseCode, HttpURLConnection urlConnection) throws IOException {
        InputStream is;
        // A 2xx response is read through getInputStream(). Every other code, including 304, goes
        // through getErrorStream(), which returns null when there is no error body. Callers turn
        // null into an empty stream, so the result string is then "".
        if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            is = urlConnection.getInputStream();
        } else {
            is = urlConnection.getErrorStream();
        }
        return is;
    }

    /**
     * post请求
     *
     * @return HttpResponse 返回post请求的返回值
     */
    public static HttpResponse post(String urlStr, List<NameValueParams> headers, List<NameValueParams> params) {

        // The built URL is used only for logging and the returned HttpResponse; the connection
        // opens urlStr itself, and params travel as multipart parts in the body.
        String url = HttpFetcher.constructUrl(urlStr, params);
        LogUtil.d("http_post_url : ", url);

        try {
            HttpURLConnection urlConnection = HttpFetcher.getHttpURLConnection(urlStr);

            // 60 s for both connect and read, four times the 15 s used by the other request
            // methods.
            urlConnection.setReadTimeout(60000);
            urlConnection.setConnectTimeout(60000);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");

            if (null != headers && !headers.isEmpty()) {
                for (NameValueParams param : headers) {
                    urlConnection.addRequestProperty(param.getName(), param.getValue());
                }
            }

            // These fixed headers are added after the caller's; addRequestProperty appends, so a
            // caller-supplied Connection or Accept-Charset ends up with two values.
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.addRequestProperty("Accept-Charset", "UTF-8");
            // setRequestProperty here replaces any Cache-Control value the caller passed.
            urlConnection.setRequestProperty("Cache-Control", "no-cache");

            urlConnection.addRequestProperty
                    ("User-Agent",
                            "Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
            // The same boundary string must appear in the Content-Type header, before every part
            // and in the closing delimiter; a part whose data contains it would split the body
            // wrongly.
            String boundary = "***********************";
            urlConnection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            String header = "";
            if (LogUtil.DEBUG) {
                header = urlConnection.getRequestProperties().toString();
            }

            // getOutputStream connects the request, after which headers can no longer be set or
            // read, so all header work and the debug snapshot must come before it.
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());

            // With null or empty params no part is written, and the body holds only the closing
            // delimiter.
            if (null != params && !params.isEmpty()) {

                for (NameValueParams param : params) {
                    // writeBytes keeps just the low byte of each char, which is enough because the
                    // delimiter is ASCII; each part opens with CRLF, "--", the boundary and CRLF.
                    dos.writeBytes("\r\n--" + boundary + "\r\n");
                    switch (param.getType()) {
                        // A byte-array part carries a filename taken from getValue, is marked
                        // application/octet-stream and binary, and getByteArrayBody writes its
                        // bytes straight into the request.
                        case BYTE_ARRAY_:
                            dos.write("Content-Disposition: form-data; name=\"".getBytes("UTF-8"));
                            dos.write(param.getName().getBytes("UTF-8"));
                            dos.write("\"; filename=\"".getBytes("UTF-8"));
                            dos.write(param.getValue().getBytes("UTF-8"));
                            dos.write("\"\r\n".getBytes("UTF-8"));
                            dos.write("Content-Type: ".getBytes("UTF-8"));
                            dos.write("application/octet-stream".getBytes("UTF-8"));
                            dos.write("\r\n".getBytes("UTF-8"));
                            dos.write("Content-Transfer-Encoding: ".getBytes("UTF-8"));
                            dos.write("binary".getBytes("UTF-8"));
                            dos.write("\r\n\r\n".getBytes("UTF-8"));
                            param.getByteArrayBody().writeTo(dos);
                            break;
                        // A text part has no filename and is labelled JSON; name "a" with value
                        // "{}" gives a part header of Content-Disposition: form-data; name="a",
                        // then the content type, 8bit encoding, a blank line and the UTF-8 bytes
                        // of "{}".
                        case TEXT_:
                            dos.write("Content-Disposition: form-data; name=\"".getBytes("UTF-8"));
                            dos.write(param.getName().getBytes("UTF-8"));
                            dos.write("\"\r\n".getBytes("UTF-8"));
                            dos.write("Content-Type: application/json; charset=UTF-8\r\n".getBytes("UTF-8"));
                            dos.write("Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes("UTF-8"));
                            dos.write(param.getValue().getBytes("UTF-8"));
                            break;
                        case FILE_:
                            dos.write("Content-Disposition: form-data; name=\"".getBytes("UTF-8"));
                            dos.write(param.getName().getBytes("UTF-8"));
                            dos.write("\"; filename=\"".getBytes("UTF-8"));
                            dos.write(param.getValue().getBytes("UTF-8"));
                            dos.write("\"\r\n".getBytes("UTF-8"));
                            dos.write("Content-Type: ".getBytes("UTF-8"));
                            dos.write("application/octet-stream".getBytes("UTF-8"));
                            dos.write("\r\n".getBytes("UTF-8"));
                            dos.write("Content-Transfer-Encoding: ".getBytes("UTF-8"));
                            dos.write("binary".getBytes("UTF-8"));
                            dos.write("\r\n\r\n".getBytes("UTF-8"));
                            // The file is copied in chunks of 100 * 1024 = 102400 bytes, and the
                            // stream is closed in finally even when a write fails.
                            FileInputStream fis = new FileInputStream(param.getFile());
                            try {
                                byte[] bufferOut = new byte[100 * 1024];
                                int readCount;
                                while ((readCount = fis.read(bufferOut)) != -1) {
                                    dos.write(bufferOut, 0, readCount);
                                }
                            } finally {
                                fis.close();
                            }
                            break;
                        case INPUT_STREAM_:
                            dos.write("Content-Disposition: form-data; name=\"".getBytes("UTF-8"));
                            dos.write(param.getName().getBytes("UTF-8"));
                            dos.write("\"; filename=\"".getBytes("UTF-8"));
                            dos.write(param.getValue().getBytes("UTF-8"));
                            dos.write("\"\r\n".getBytes("UTF-8"));
                            dos.write("Content-Type: ".getBytes("UTF-8"));
                            dos.write("application/octet-stream".getBytes("UTF-8"));
                            dos.write("\r\n".getBytes("UTF-8"));
                            dos.write("Content-Transfer-Encoding: ".getBytes("UTF-8"));
                            dos.write("binary".getBytes("UTF-8"));
                            dos.write("\r\n\r\n".getBytes("UTF-8"));
                            // The caller's stream is read to its end and closed here, so it cannot
                            // be read again after the request.
                            InputStream is = param.getInputStreamBody().getInputStream();
                            try {
                                byte[] bufferOutInput = new byte[100 * 1024];
                                int readInputCount;
                                while ((readInputCount = is.read(bufferOutInput)) != -1) {
                                    dos.write(bufferOutInput, 0, readInputCount);
                                }
                            } finally {
                                is.close();
                            }
                            break;
                    }
                }
            }

            // The closing delimiter ends with "--"; with one part B the whole body is
            // "\r\n--B\r\n", the part headers, "\r\n\r\n", the data, then "\r\n--B--\r\n".
            dos.writeBytes("\r\n--" + boundary + "--\r\n");
            dos.flush();
            // The output must be complete and closed before getResponseCode, which then reads the
            // reply to this body.
            dos.close();

            int responseCode = urlConnection.getResponseCode();
            InputStream is = getInputStream(responseCode, urlConnection);
            try {
                // 将返回的输入流转换成字符串
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader
                        (null == is ? new ByteArrayInputStream("".getBytes()) : is));

                StringBuilder result = new StringBuilder(30);

                String tempLine;
                while ((tempLine = bufferedReader.readLine()) != null) {
                    result.append(tempLine);
                }

                String resultStr = result.toString();
                // 打印结果
                printResult("http_post_result： ", responseCode, resultStr, url, header);

                return new HttpResponse(url, resultStr, responseCode);
            } finally {
                if (null != is) {
                    is.close();
                }
                urlConnection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        } catch (TypeMisMatchException e) {
            // Among these methods only post catches TypeMisMatchException, and it is the only one
            // that calls the typed body accessors of NameValueParams.
            throw new RuntimeException("获取的参数类型不匹配", e);
        }
    }

    private static void printResult(String tag, int responseCode, String resultStr, String url, String header) {
        // When debug logging is off, it returns before the message string is built.
        if (!LogUtil.DEBUG) {
            return;
        }

        // Positional indexes reorder the arguments, so the text shows url (3), header (4),
        // responseCode (1) and then result (2); Locale.CHINA fixes how %d formats the code.
        String format = String.format(Locale.CHINA,
                "http debug info :\n url : %3$s\n header : %4$s\n responseCode : %1$d\n result : %2$s",
                responseCode, resultStr, url, header);
        // Only 200 logs at debug level and 304 at info; every other code, including success codes
        // such as 201 or 204, logs at error level.
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                LogUtil.d(tag, format);
                break;
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                LogUtil.i(tag, format);
                break;
            default:
                LogUtil.e(tag, format);
                break;
        }
    }

    /**
     * put请求
     *
     * @return HttpResponse 返回put请求的返回值
     */
    public static HttpResponse put(String urlStr, List<NameValueParams> headers, String body) throws RuntimeException {
        // url is urlStr with the body appended and is used only for logging and the returned
        // HttpResponse; the connection opens urlStr, and the body is sent in the request. A null
        // body gives "...null" here, then getBytes throws NullPointerException, which the catches
        // below do not wrap.
        String url = urlStr + body;
        LogUtil.d("http_put_url : ", url);

        try {
            HttpURLConnection urlConnection = HttpFetcher.getHttpURLConnection(urlStr);

            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // 默认是GET方式
            urlConnection.setRequestMethod("PUT");

            if (null != headers && !headers.isEmpty()) {
                for (NameValueParams param : headers) {
                    // Added rather than set, so names repeated in headers keep every value.
                    urlConnection.addRequestProperty(param.getName(), param.getValue());
                }
            }

            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.addRequestProperty("Accept-Charset", "UTF-8");
            urlConnection.setRequestProperty("Cache-Control", "no-cache");

            urlConnection.addRequestProperty
                    ("User-Agent",
                            "Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

            // Added after the caller's headers, so a caller-supplied Content-Type ends up with a
            // second value.
            urlConnection.addRequestProperty("Content-Type", "application/json; charset=UTF-8");

            String header = "";
            if (LogUtil.DEBUG) {
                header = urlConnection.getRequestProperties().toString();
            }

            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            // The body is framed by CRLF before and after, so a body "{}" is sent as "\r\n{}\r\n",
            // six bytes.
            dos.writeBytes("\r\n");
            dos.write(body.getBytes("UTF-8"));
            dos.writeBytes("\r\n");
            dos.flush();
            // Closing the output stream ends the body; getResponseCode then waits for the reply.
            dos.close();

            int responseCode = urlConnection.getResponseCode();
            InputStream is = getInputStream(responseCode, urlConnection);
            try {
                // 将返回的输入流转换成字符串
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader
                        (null == is ? new ByteArrayInputStream("".getBytes()) : is));

                StringBuilder result = new StringBuilder(30);

                String tempLine;
                while ((tempLine = bufferedReader.readLine()) != null) {
                    result.append(tempLine);
                }

                String resultStr = result.toString();
                // 打印结果
                printResult("http_put_result： ", responseCode, resultStr, url, header);

                return new HttpResponse(url, resultStr, responseCode);
            } finally {
                if (null != is) {
                    is.close();
                }
                urlConnection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * delete请求
     *
     * @return GetResponse   返回delete请求返回值
     */
    public static GetResponse delete(String urlStr, List<NameValueParams> headers, List<NameValueParams> params) throws RuntimeException {

        // Built like get's URL: params go into the query string, the result is the connection
        // target, and no body is sent.
        String url = HttpFetcher.constructUrl(urlStr, params, true);
        LogUtil.d("http_delete_url: ", url);

        try {
            HttpURLConnection urlConnection = HttpFetcher.getHttpURLConnection(url);

            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            // Unlike get, DELETE turns caches off.
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("DELETE");

            if (null != headers && !headers.isEmpty()) {
                for (NameValueParams param : headers) {
                    // addRequestProperty keeps every value when a header name repeats, whereas get
                    // replaces it.
                    urlConnection.addRequestProperty(param.getName(), param.getValue());
                }
            }

            String header = "";
            if (LogUtil.DEBUG) {
                header = urlConnection.getRequestProperties().toString();
            }

            StringBuilder result = new StringBuilder(30);

            int responseCode = urlConnection.getResponseCode();
            InputStream is = getInputStream(responseCode, urlConnection);
            try {
                // 将返回的输入流转换成字符串
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader
                        (null == is ? new ByteArrayInputStream("".getBytes()) : is));

                String tempLine;
                while ((tempLine = bufferedReader.readLine()) != null) {
                    result.append(tempLine);
                }

                String resultStr = result.toString();
                // 打印结果
                printResult("http_delete_result： ", responseCode, resultStr, url, header);

                // As in get, a missing ETag header yields null in the GetResponse.
                String etag = urlConnection.getHeaderField("ETag");
                return new GetResponse(url, resultStr, responseCode, etag);
            } finally {
                if (null != is) {
                    is.close();
                }
                urlConnection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * 用于传文本类型（json）
     *
     * @return HttpResponse 返回post请求的返回值
     */
    public static HttpResponse textPost(String urlStr, List<NameValueParams> headers, String body) throws RuntimeException {
        // As in put, url is urlStr plus the body and is used only for logging and the result; the
        // request goes to urlStr with the body sent as JSON.
        String url = urlStr + body;
        LogUtil.d("http_post_url : ", url);

        try {
            HttpURLConnection urlConnection = HttpFetcher.getHttpURLConnection(urlStr);

            // Uses 15 s timeouts, unlike the 60 s of the multipart post.
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");

            if (null != headers && !headers.isEmpty()) {
                for (NameValueParams param : headers) {
                    urlConnection.addRequestProperty(param.getName(), param.getValue());
                }
            }

            // Same fixed headers as post; Cache-Control replaces the caller's value while the
            // others add to it.
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.addRequestProperty("Accept-Charset", "UTF-8");
            urlConnection.setRequestProperty("Cache-Control", "no-cache");

            urlConnection.addRequestProperty("User-Agent",
                    "Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
            urlConnection.addRequestProperty("Content-Type", "application/json; charset=UTF-8");

            String header = "";
            if (LogUtil.DEBUG) {
                header = urlConnection.getRequestProperties().toString();
            }

            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            // The same CRLF framing as put: the UTF-8 body bytes with one CRLF before and one
            // after.
            dos.writeBytes("\r\n");
            dos.write(body.getBytes("UTF-8"));
            dos.writeBytes("\r\n");
            dos.flush();
            dos.close();

            int responseCode = urlConnection.getResponseCode();
            InputStream is = getInputStream(responseCode, urlConnection);
            try {
                // 将返回的输入流转换成字符串
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader
                        (null == is ? new ByteArrayInputStream("".getBytes()) : is));

                StringBuilder result = new StringBuilder(30);

                String tempLine;
                while ((tempLine = bufferedReader.readLine()) != null) {
                    result.append(tempLine);
                }

                String resultStr = result.toString();
                // 打印结果
                printResult("http_post_result： ", responseCode, resultStr, url, header);

                return new HttpResponse(url, resultStr, responseCode);
            } finally {
                if (null != is) {
                    is.close();
                }
                urlConnection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }
}
