/*
 * Writes a 4096-byte file into the activity's cache directory, clicks the cache row and checks
 * that the file is gone and the row shows 0KB.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.lannoria.family.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen clears the app's cache. */
@RunWith(RobolectricTestRunner.class)
public class SoftSettingActivityTest {

    @Test
    public void clearCacheDeletesCachedFiles() throws Exception {
        SoftSettingActivity activity = Robolectric.buildActivity(SoftSettingActivity.class).setup().get();
        File cached = new File(activity.getCacheDir(), "page.tmp");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();

        // The same view is both the clicked row and the size label read below.
        activity.findViewById(R.id.cache).performClick();

        assertFalse(cached.exists());
        assertEquals("0KB", ((TextView) activity.findViewById(R.id.cache)).getText().toString());
    }
}
