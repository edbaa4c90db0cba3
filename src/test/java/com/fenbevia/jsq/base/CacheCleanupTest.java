/*
 * Checks that launching the splash screen prunes two cache folders on external storage. fill
 * creates empty files whose modification times rise one minute apart, the activity is set up, and
 * the test polls until the folders reach the expected counts before checking which names remain.
 * The first test fills both folders past their limits and expects the oldest files removed; the
 * second fills them just below and expects nothing removed.
 */
package com.fenbevia.jsq.base;

import com.fenbevia.jsq.concrete.entrance.SplashActivity;
import com.fenbevia.jsq.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static com.fenbevia.jsq.TestSession.waitFor;

/** The splash trims the detect cache (limit 20) and the share cache (limit 5). */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanupTest {

    /** Files named n0.. with rising modification times, oldest first. */
    private static File fill(String dir, int count, String suffix) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        // A fixed base time plus i minutes makes age follow the index: n00 is the oldest and, with
        // 21 files, n20 the newest.
        long t = 1_600_000_000_000L;
        for (int i = 0; i < count; i++) {
            // Zero-padding below ten keeps alphabetical order the same as age order (n09 before
            // n10), which the sorted set from names relies on.
            File f = new File(folder, "n" + (i < 10 ? "0" : "") + i + suffix);
            f.createNewFile();
            f.setLastModified(t + i * 60_000L);
        }
        return folder;
    }

    /**
     * A TreeSet sorts the names, so its first element is the alphabetically smallest and, for
     * files made by fill, the oldest remaining.
     */
    private static Set<String> names(File folder) {
        return new TreeSet<>(Arrays.asList(folder.list()));
    }

    @Test
    public void theSplashDeletesTheOldestHalfOfAFullCache() throws Exception {
        backendstub.BackendStub.start();
        File detect = fill(AppUtil.getSdDetectCachePath(), 21, ".jpg");
        File share = fill(AppUtil.getSdShareCachePath(), 5, ".png");
        new File(share, "keep.txt").createNewFile();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // With 21 detect files, 11 must remain, so n00 to n09 go. The share folder holds five
        // images plus keep.txt, six in all, and must drop to four.
        waitFor(() -> detect.list().length == 11 && share.list().length == 4);

        Set<String> left = names(detect);
        assertEquals(11, left.size());
        // n10.jpg being the smallest name left proves the ten oldest files were the ones removed.
        assertEquals("n10.jpg", left.iterator().next());
        assertEquals(new TreeSet<>(Arrays.asList("keep.txt", "n02.png", "n03.png", "n04.png")), names(share));
    }

    @Test
    public void aCacheBelowItsLimitIsLeftAlone() throws Exception {
        backendstub.BackendStub.start();
        File detect = fill(AppUtil.getSdDetectCachePath(), 19, ".jpg");
        File share = fill(AppUtil.getSdShareCachePath(), 4, ".jpeg");

        Robolectric.buildActivity(SplashActivity.class).setup();
        // A condition that never holds lets the wait run its full span, so a late deletion would
        // still show in the counts below.
        waitFor(() -> false);
        assertEquals(19, detect.list().length);
        assertEquals(4, share.list().length);
    }
}
