/*
 * Uploads a 40 KB random file with FileUploadReq, then downloads it back with FileDownloader or
 * MultiFileDownloader and compares the bytes and the progress. It also fetches a day's DailyData
 * and checks the answer is stored in ClientDbHelper's request cache. With a refused token, the
 * cached day must still reach the success callback, alongside the 401 failure. Listeners store
 * each asynchronous result in an AtomicReference, which waitFor polls. Fixed Random seeds make the
 * file contents the same on every run.
 */
package com.fenbevia.jsq.core;

import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.DailyData;
import com.fenbevia.jsq.concrete.base.request.DailyDataReq;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.listener.OnFileDownloadListener;
import com.fenbevia.jsq.request.BaseDownloadRequest;
import com.fenbevia.jsq.request.FileDownloader;
import com.fenbevia.jsq.request.FileUploadReq;
import com.fenbevia.jsq.request.MultiFileDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

/** An upload and a download against the backend stand-in, and the offline cache of a GET. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsAndCacheTest {

    @Before
    public void session() {
        TestSession.signIn("1001");
        backendstub.BackendStub.resetAll();
    }

    @Test
    public void anUploadedFileIsDownloadedBackWithProgress() throws Exception {
        // 40 * 1024 = 40960 bytes; the test expects this download to report progress more than
        // once.
        byte[] bytes = new byte[40 * 1024];
        new Random(7).nextBytes(bytes);
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.bin");
        Files.write(local.toPath(), bytes);
        AtomicReference<FileTask> uploaded = new AtomicReference<>();
        new FileUploadReq(local.getPath(), (data, id, l) -> uploaded.set(data)).startRequest();
        waitFor(() -> uploaded.get() != null);
        String url = uploaded.get().getUrl();
        // The URL comes from the upload's answer and must point at the stub's file path.
        assertTrue(url, url.startsWith("https://localhost:18443/files/"));

        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy.bin");
        // The first argument, 3, comes back as the type in the result callback, which checks it.
        FileDownloader downloader = new FileDownloader(3, url, saved.getPath());
        List<Long> progress = new ArrayList<>();
        AtomicReference<Boolean> done = new AtomicReference<>();
        downloader.addFileDownloadProgressListener((type, u, path, doneSize, length, r) -> progress.add(doneSize));
        downloader.addFileDownloadListener(new OnFileDownloadListener() {
            @Override
            public void onStartDownload(int type, String u, String filePath, BaseDownloadRequest request) {
            }

            @Override
            public void onFileDownloadResult(int type, String u, String filePath, int code, boolean success, BaseDownloadRequest request) {
                // Success, code 200 and type 3 must all hold, or false is stored.
                done.set(success && code == 200 && type == 3);
            }
        });
        downloader.startRequest();
        waitFor(() -> done.get() != null);
        assertEquals(Boolean.TRUE, done.get());
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertTrue(progress.size() > 1);
        // The last progress value must equal the full 40960 bytes.
        assertEquals(Long.valueOf(bytes.length), progress.get(progress.size() - 1));
    }

    /** A download cut off earlier goes on from its part file; the server sends the whole file again (no Range). */
    @Test
    public void aResumedDownloadIsSavedWhole() throws Exception {
        byte[] bytes = new byte[40 * 1024];
        new Random(9).nextBytes(bytes);
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.bin");
        Files.write(local.toPath(), bytes);
        AtomicReference<FileTask> uploaded = new AtomicReference<>();
        new FileUploadReq(local.getPath(), (data, id, l) -> uploaded.set(data)).startRequest();
        waitFor(() -> uploaded.get() != null);

        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share_copy.bin");
        // A part file holding the first 10 * 1024 = 10240 bytes is left at the target path plus
        // .tmp. The finished file must still equal all 40960 bytes, with nothing doubled.
        Files.write(new File(saved.getPath() + ".tmp").toPath(), Arrays.copyOf(bytes, 10 * 1024));
        MultiFileDownloader downloader = new MultiFileDownloader(uploaded.get().getUrl(), saved.getPath());
        AtomicReference<Boolean> done = new AtomicReference<>();
        downloader.addFileDownloadListener(new OnFileDownloadListener() {
            @Override
            public void onStartDownload(int type, String u, String filePath, BaseDownloadRequest request) {
            }

            @Override
            public void onFileDownloadResult(int type, String u, String filePath, int code, boolean success, BaseDownloadRequest request) {
                done.set(success);
            }
        });
        downloader.startRequest();
        waitFor(() -> done.get() != null);
        assertEquals(Boolean.TRUE, done.get());
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aCachedDayIsShownWhenTheServerRefuses() {
        LocalDate day = LocalDate.of(2024, 3, 5);
        AtomicReference<DailyData> first = new AtomicReference<>();
        DailyDataReq req = new DailyDataReq(day, (data, id, l) -> first.set(data));
        req.startRequest();
        waitFor(() -> first.get() != null);
        // The cache is keyed by the request's essential URL, and after a success it holds a body
        // with a data field.
        String cached = ClientDbHelper.getInstance().getRequestCache(req.getEssentialUrl());
        assertTrue(cached, cached.contains("\"data\""));
        // The ETag stored for this answer is empty.
        assertEquals("", ClientDbHelper.getInstance().getETag(req.getEssentialUrl()));

        AppManager.getInstance().getUserInfoAgent().setToken("expired");
        AtomicReference<DailyData> offline = new AtomicReference<>();
        AtomicReference<Integer> failed = new AtomicReference<>();
        // This constructor takes a fail observer and a success callback, and both are expected to
        // run: the failure with 401 and the success with the cached day.
        new DailyDataReq(day, (msg, code, id, l) -> failed.set(code), (data, id, l) -> offline.set(data)).startRequest();
        // Only the failure is waited for, so the cached day must already have been delivered when
        // it arrives.
        waitFor(() -> failed.get() != null);
        assertEquals(Integer.valueOf(401), failed.get());
        assertNotNull(offline.get());
        // The refused request leaves the cached entry in place.
        assertFalse(ClientDbHelper.getInstance().getRequestCache(req.getEssentialUrl()).isEmpty());
    }
}
