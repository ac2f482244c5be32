/*
 * Covers saving a patrol that has no hazard source. The first test picks a department through
 * SelectDepartmentActivity and attaches two picked photos. It then saves and checks the create
 * request for the department and for the server-side photo paths. The second test checks the rule
 * that a picture or a description is needed, and that a description alone saves without any upload
 * request.
 */
package com.lannoria.family.activity.home.safetymanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A patrol without a hazard source, with its department and two pictures, is saved with both. */
@RunWith(RobolectricTestRunner.class)
public class NoDangerPicCheckActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SignIn.as("E001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void patrolWithDepartmentAndPicturesIsSaved() throws Exception {
        NoDangerPicCheckActivity check = Robolectric.setupActivity(NoDangerPicCheckActivity.class);
        check.findViewById(R.id.select_dept).performClick();
        // The department picker is started for a result. Its intent is kept so the reply can be
        // matched to it later.
        Intent pickDept = shadowOf(check).getNextStartedActivityForResult().intent;

        SelectDepartmentActivity departments = Robolectric.buildActivity(SelectDepartmentActivity.class, pickDept).setup().get();
        // The test waits for the department list to get an adapter, which happens once its data
        // has loaded.
        Screens.until(() -> ((ListView) departments.findViewById(R.id.list)).getAdapter() != null);
        ListView tree = departments.findViewById(R.id.list);
        // Clicking position 0 and then position 1 is the path through the tree that ends on
        // department D01. After that, the picker closes with its result.
        tree.performItemClick(null, 0, 0);
        tree.performItemClick(null, 1, 1);
        assertTrue(departments.isFinishing());
        Intent dept = shadowOf(departments).getResultIntent();
        assertEquals("D01", dept.getStringExtra("deptNo"));
        // The picker's own result intent is handed back unchanged, so the screen reads the deptNo
        // exactly as the picker set it.
        shadowOf(check).receiveResult(pickDept, Activity.RESULT_OK, dept);

        ArrayList<ImageItem> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each photo is a real temporary file with a few bytes in it, so the upload step has
            // something to read.
            File photo = File.createTempFile("patrol", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{1, 2, 3});
            }
            ImageItem item = new ImageItem();
            item.path = photo.getPath();
            item.name = photo.getName();
            picked.add(item);
        }
        Intent gallery = new Intent(check, com.lzy.imagepicker.ui.ImageGridActivity.class);
        // The gallery is started with request code 100 so that the reply below is routed as that
        // request.
        check.startActivityForResult(gallery, 100);
        shadowOf(check).receiveResult(shadowOf(check).getNextStartedActivityForResult().intent,
                ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        ((EditText) check.findViewById(R.id.description)).setText("巡检正常");
        // save uploads the pictures first and then sends the create request.
        check.save(null);

        // The create request is the one whose URL has _action=create. Any upload requests are
        // recorded before it.
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("_action=create")));
        String body = StandIn.requests().stream().filter(r -> r.getUrl().contains("_action=create")).findFirst().get().getBodyAsString();
        String data = java.net.URLDecoder.decode(body, "UTF-8");
        // The saved paths are photo1.jpg and photo2.jpg under 20240301, not the temp file names.
        // The paths in the body therefore come from the upload replies, and their slashes appear
        // escaped as \/ in the JSON.
        assertTrue(data, data.contains("\"deptNo\":\"D01\"") && data.contains("20240301\\/photo1.jpg\",\"\\/upload\\/es\\/20240301\\/photo2.jpg"));
    }

    @Test
    public void patrolNeedsAPictureOrADescriptionAndSavesWithoutUploadWhenOnlyDescribed() throws Exception {
        NoDangerPicCheckActivity check = Robolectric.setupActivity(NoDangerPicCheckActivity.class);
        // Saving with no picture and no description is refused with a toast.
        check.save(null);
        assertEquals("图片和描述请至少输入一项!", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request is sent.
        assertTrue(StandIn.requests().isEmpty());

        ((EditText) check.findViewById(R.id.description)).setText("消防通道畅通");
        check.save(null);
        Screens.until(check::isFinishing);
        // With no pictures, no fileUpload request is made at all.
        assertFalse(StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("fileUpload")));
        String data = java.net.URLDecoder.decode(StandIn.requests().get(0).getBodyAsString(), "UTF-8");
        // An empty picture list is sent as an empty convenientPhotoList, together with dangerType
        // B.
        assertTrue(data, data.contains("\"convenientPhotoList\":[]") && data.contains("\"dangerType\":\"B\""));
    }
}
