/*
 * Runs AttachLoadService under Robolectric against StandIn and watches the application's sent
 * broadcasts for "downLoadOver". One test checks the saved file's content and the extras on the
 * finished broadcast. Another times the gaps between main looper polls while a download runs. Two
 * tests start a second download before the first ends. They check that the service stops itself
 * only after both report done, and that each broadcast carries its own position.
 */
package com.lannoria.family.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The attachment service downloads the given file from the stand-in and broadcasts that it is done. */
@RunWith(RobolectricTestRunner.class)
public class AttachLoadServiceTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void writesTheFileAndBroadcastsDownLoadOver() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AttachLoadService.class)
                .putExtra("file_name", "A1.pdf").putExtra("path", "https://gateway.example/files/A1.pdf").putExtra("position", 3);
        // startCommand(0, 1) delivers the intent with start id 1, which a later test compares
        // against the id passed to stopSelf.
        Robolectric.buildService(AttachLoadService.class, start).create().startCommand(0, 1);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The finished broadcast arrives after the download runs off the main thread, so the test
        // polls for it.
        Screens.until(() -> sent.stream().anyMatch(i -> "downLoadOver".equals(i.getAction())));
        Intent over = sent.stream().filter(i -> "downLoadOver".equals(i.getAction())).findFirst().get();
        // isDownLoad "1" is the extra expected on a successful download, together with the
        // position taken from the start intent.
        assertEquals("1", over.getStringExtra("isDownLoad"));
        assertEquals(3, over.getIntExtra("position", -1));
        File file = new File(Environment.getExternalStorageDirectory(), "A1.pdf");
        // The file is written under external storage with the name taken from the file_name extra.
        assertEquals("审批附件（样例）\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void progressLeavesTheMainThreadFree() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AttachLoadService.class)
                .putExtra("file_name", "A1.pdf").putExtra("path", "https://gateway.example/files/A1.pdf").putExtra("position", 3);
        Robolectric.buildService(AttachLoadService.class, start).create().startCommand(0, 1);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Index 0 holds the longest gap seen between polls; index 1 holds the time of the previous
        // poll.
        long[] longestAndLast = {0, System.nanoTime()}; // the longest stretch the main looper was held, in ns
        Screens.until(() -> {
            // Each poll measures the time since the last one; a download step run on the main
            // looper would stretch that gap.
            longestAndLast[0] = Math.max(longestAndLast[0], System.nanoTime() - longestAndLast[1]);
            longestAndLast[1] = System.nanoTime();
            return sent.stream().anyMatch(i -> "downLoadOver".equals(i.getAction()));
        });
        // Every gap must stay below one second for the whole download.
        assertTrue(longestAndLast[0] + " ns", longestAndLast[0] < TimeUnit.SECONDS.toNanos(1));
    }

    @Test
    public void stopsOnlyWhenItsLastDownloadEnds() throws Exception {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), AttachLoadService.class)
                .putExtra("file_name", "A1.pdf").putExtra("path", "https://gateway.example/files/A1.pdf").putExtra("position", 3);
        // The copy keeps position 3 but points at a file StandIn does not serve, so this download
        // fails.
        Intent broken = new Intent(first).putExtra("file_name", "A1-2.pdf").putExtra("path", "https://gateway.example/files/none.pdf");
        AttachLoadService service = Robolectric.buildService(AttachLoadService.class, first).create().startCommand(0, 1).get();
        // Start id 2 is the latest id the service receives.
        service.onStartCommand(broken, 0, 2); // a second download, started before the first is done, fails
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        boolean[] stoppedWhileOneRan = {false};
        Screens.until(() -> {
            long over = sent.stream().filter(i -> "downLoadOver".equals(i.getAction())).count();
            // Records any moment the service had already stopped itself while fewer than two
            // downloads had reported done.
            stoppedWhileOneRan[0] |= over < 2 && shadowOf(service).isStoppedBySelf();
            // The failed download must still broadcast downLoadOver, or the count never reaches
            // two.
            return over == 2;
        });
        assertFalse(stoppedWhileOneRan[0]);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The service must stop itself with the latest start id, 2, and not the id of whichever
        // download finished first.
        assertEquals(2, shadowOf(service).getStopSelfId());
    }

    @Test
    public void eachDownloadBroadcastsItsOwnPosition() throws Exception {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), AttachLoadService.class)
                .putExtra("file_name", "A1.pdf").putExtra("path", "https://gateway.example/files/A1.pdf").putExtra("position", 3);
        // The second download changes file name and position but keeps the same path.
        Intent second = new Intent(first).putExtra("file_name", "A1-2.pdf").putExtra("position", 5);
        AttachLoadService service = Robolectric.buildService(AttachLoadService.class, first).create().startCommand(0, 1).get();
        service.onStartCommand(second, 0, 2); // the second starts before the first is done
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Screens.until(() -> sent.stream().filter(i -> "downLoadOver".equals(i.getAction())).count() == 2);
        // Both positions, 3 and 5, must appear, so neither download reports the other's position.
        assertEquals(Set.of(3, 5), sent.stream().filter(i -> "downLoadOver".equals(i.getAction()))
                .map(i -> i.getIntExtra("position", -1)).collect(Collectors.toSet()));
    }
}
