/*
 * Drives FileDownloadUtils.fetchFile against a local HttpServer and against local files, checking
 * progress, cache names, cache hits and error messages. Downloads run in the background and report
 * through Recorder, whose await blocks on a latch. CacheConfig.cachePath and
 * FileDisplayActivity.fileName are static, so they are reset for each test. awaitIdle follows
 * every download so that the next step starts with none running.
 */
package com.brinevo.android.lib.filepicker.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CacheConfig;
import unnamed.CacheKeyUtils;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled with i mod 256, so a shifted or truncated copy fails the array comparison.
     */
    private final byte[] body = new byte[10000];
    /**
     * Counts requests so that a cache hit can be shown to skip the network.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;

    static class Recorder implements FileDownloadUtils.DownloadCallback {
        final List<Float> progress = new ArrayList<>();
        /**
         * Count of one: whichever of onSuccess or onError comes first releases await, and its
         * writes are visible once await returns.
         */
        final CountDownLatch done = new CountDownLatch(1);
        File file;
        String error;

        @Override
        public void onProgress(float f) {
            progress.add(f);
        }

        @Override
        public void onSuccess(File file) {
            this.file = file;
            done.countDown();
        }

        @Override
        public void onError(String str) {
            error = str;
            done.countDown();
        }

        Recorder await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        CacheConfig.cachePath = folder.newFolder("cache").getPath();
        // The cache-name test sets this field, and left set it would change every later cached
        // name.
        FileDisplayActivity.fileName = null;
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/doc.pdf");
            // Only /doc.pdf answers 200 with a Content-Length; every other path gets 404 with
            // length -1, meaning no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Waits until no download runs: only then does an empty path get its onError at once (during a
     * download a call only swaps the callback).
     */
    private static void awaitIdle() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Recorder probe = new Recorder();
            FileDownloadUtils.fetchFile("", probe);
            if (probe.error != null) {
                assertEquals("文件路径为空", probe.error);
                return;
            }
            // Up to 500 tries of 10 ms each, about five seconds in all.
            Thread.sleep(10);
        }
        fail("the download never ended");
    }

    @Test
    public void downloadReportsProgressAndTheCachedFileThenHitsTheCache() throws Exception {
        String url = base + "/doc.pdf";
        Recorder first = new Recorder();
        FileDownloadUtils.fetchFile(url, first);
        first.await();
        assertNull(first.error);
        // The cache name is the key of the full URL plus the extension of its path.
        assertEquals(CacheKeyUtils.toKey(url) + ".pdf", first.file.getName());
        assertArrayEquals(body, Files.readAllBytes(first.file.toPath()));
        // The last progress value must be exactly 100.
        assertEquals(100f, first.progress.get(first.progress.size() - 1), 0f);
        awaitIdle();

        Recorder second = new Recorder();
        FileDownloadUtils.fetchFile(url, second);
        // There is no await here, so a cache hit must call onSuccess before fetchFile returns.
        assertEquals(first.file, second.file);
        // Still one request, so the second call never reached the server.
        assertEquals(1, hits.get());
    }

    @Test
    public void aFailedDownloadReportsAnErrorAndTheNextOneStarts() throws Exception {
        Recorder failed = new Recorder();
        FileDownloadUtils.fetchFile(base + "/missing.pdf", failed);
        assertEquals("文件下载失败", failed.await().error);
        awaitIdle();
        // A failed download leaves nothing in the cache folder.
        assertEquals(0, new File(CacheConfig.cachePath).list().length);

        Recorder next = new Recorder();
        FileDownloadUtils.fetchFile(base + "/doc.pdf", next);
        // The next download succeeds, so the failure left no download stuck.
        assertArrayEquals(body, Files.readAllBytes(next.await().file.toPath()));
        awaitIdle();
    }

    @Test
    public void aLocalFileIsCopiedIntoTheCache() throws Exception {
        File local = folder.newFile("notes.txt");
        Files.write(local.toPath(), body);
        Recorder recorder = new Recorder();
        FileDownloadUtils.fetchFile(local.getPath(), recorder);
        File cached = recorder.await().file;
        // A local file is named the same way as a URL: the key of its path plus .txt.
        assertEquals(new File(CacheConfig.cachePath, CacheKeyUtils.toKey(local.getPath()) + ".txt"), cached);
        assertArrayEquals(body, Files.readAllBytes(cached.toPath()));
        awaitIdle();
    }

    @Test
    public void aLocalFileThatIsMissingOrCannotBeReadIsAnErrorAndNotCached() throws Exception {
        // A missing file and a directory named like a .txt file must both fail in the same way.
        for (File local : new File[]{new File(folder.getRoot(), "gone.txt"), folder.newFolder("folder.txt")}) {
            Recorder recorder = new Recorder();
            FileDownloadUtils.fetchFile(local.getPath(), recorder);
            assertEquals("文件下载异常", recorder.await().error);
            // buildFileName gives the name that the copy would have had.
            assertFalse(new File(CacheConfig.cachePath, FileDownloadUtils.buildFileName(local.getPath())).exists());
            awaitIdle();
        }
    }

    @Test
    public void theCacheNameTakesTheDisplayNameOrThePathExtension() {
        String key = CacheKeyUtils.toKey("/x/a.docx");
        assertEquals(key + ".docx", FileDownloadUtils.buildFileName("/x/a.docx"));
        FileDisplayActivity.fileName = "Report.v2.pdf";
        // The key still comes from the path; only the extension follows the display name, and only
        // its last dot, so Report.v2.pdf gives .pdf.
        assertEquals(key + ".pdf", FileDownloadUtils.buildFileName("/x/a.docx"));
        // A path with no dot, or an empty path, has an empty extension.
        assertEquals("", FileDownloadUtils.getFileExtension("/x/noext"));
        assertEquals("", FileDownloadUtils.getFileExtension(""));
    }
}
