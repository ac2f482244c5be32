package com.lannoria.family.utils;

import static org.junit.Assert.assertEquals;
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
import java.util.concurrent.TimeUnit;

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
        Robolectric.buildService(AttachLoadService.class, start).create().startCommand(0, 1);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Screens.until(() -> sent.stream().anyMatch(i -> "downLoadOver".equals(i.getAction())));
        Intent over = sent.stream().filter(i -> "downLoadOver".equals(i.getAction())).findFirst().get();
        assertEquals("1", over.getStringExtra("isDownLoad"));
        assertEquals(3, over.getIntExtra("position", -1));
        File file = new File(Environment.getExternalStorageDirectory(), "A1.pdf");
        assertEquals("审批附件（样例）\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void progressLeavesTheMainThreadFree() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AttachLoadService.class)
                .putExtra("file_name", "A1.pdf").putExtra("path", "https://gateway.example/files/A1.pdf").putExtra("position", 3);
        Robolectric.buildService(AttachLoadService.class, start).create().startCommand(0, 1);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        long[] longestAndLast = {0, System.nanoTime()}; // the longest stretch the main looper was held, in ns
        Screens.until(() -> {
            longestAndLast[0] = Math.max(longestAndLast[0], System.nanoTime() - longestAndLast[1]);
            longestAndLast[1] = System.nanoTime();
            return sent.stream().anyMatch(i -> "downLoadOver".equals(i.getAction()));
        });
        assertTrue(longestAndLast[0] + " ns", longestAndLast[0] < TimeUnit.SECONDS.toNanos(1));
    }
}
