/*
 * Checks LoopUtils.addLoop, which reruns a task on the main thread at a fixed interval, either a
 * set number of times or without end. Timing is measured on the real clock, with waitFor and idle
 * from the test base pumping the main looper.
 */
package com.syvidex.msdk.utils.fixPackage;

import static com.syvidex.AppTestSupport.*;
import static org.junit.Assert.*;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoopUtilsTest {

    @Test
    public void timesRunsThatOftenOneIntervalApartOnTheMainThread() throws Exception {
        List<Long> at = new ArrayList<>();
        int[] once = {0};
        long start = System.nanoTime();
        LoopUtils.addLoop(() -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            // Records the milliseconds elapsed since start at each run.
            at.add((System.nanoTime() - start) / 1000000);
        }, 60, 3);
        LoopUtils.addLoop(() -> once[0]++, 20, 1);
        waitFor(() -> at.size() == 3);
        // The extra 300 ms and idle give a fourth run of the first loop, or a second run of the
        // single one, time to appear.
        Thread.sleep(300);
        idle();
        assertEquals(1, once[0]);
        // Run i, counting from 0, must come no earlier than 60*(i+1) ms, that is 60, 120 and 180,
        // so even the first run waits a full interval.
        for (int i = 0; i < 3; i++) assertTrue(at.toString(), at.size() == 3 && at.get(i) >= 60 * (i + 1));
    }

    @Test
    public void endlessLoopsRepeatFirstAfterOneIntervalOrAtOnce() {
        int[] n = new int[6];
        // true runs the task at once and then every interval. The two-argument form and false wait
        // one interval first, so at 60000 ms n[1] and n[2] stay 0 while n[0] is already 1.
        LoopUtils.addLoop(() -> n[0]++, 60000, true);
        LoopUtils.addLoop(() -> n[1]++, 60000);
        LoopUtils.addLoop(() -> n[2]++, 60000, false);
        LoopUtils.addLoop(() -> n[3]++, 20);
        LoopUtils.addLoop(() -> n[4]++, 20, true);
        LoopUtils.addLoop(() -> n[5]++, 20, false);
        waitFor(() -> n[0] == 1 && n[3] > 2 && n[4] > 2 && n[5] > 2);
        assertEquals(0, n[1] + n[2]);
    }
}
