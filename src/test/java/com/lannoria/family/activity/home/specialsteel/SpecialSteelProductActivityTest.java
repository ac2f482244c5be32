/*
 * Drives the special-steel product screens under Robolectric, with StandIn started before and
 * stopped after every test. Each test signs in with SignIn.as, builds an activity, and then
 * simulates list clicks, a tap on the QR icon or a scanner result. It then checks which screen
 * opens next and its extras, or that the current screen stays open. The three paths are: menu to
 * store dialog to incoming details, a cancelled scan on the incoming details, and a scanned load
 * number on the accept incoming screen.
 */
package com.lannoria.family.activity.home.specialsteel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.SignIn;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.StockPendingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The product menu loads the stores, and receiving into a picked store opens its incoming details. */
@RunWith(RobolectricTestRunner.class)
public class SpecialSteelProductActivityTest {

    @Before
    public void setUp() {
        // JUnit runs @After even when a test fails, so every start here is paired with a stop.
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void picksAStoreAndOpensItsIncomingDetails() throws Exception {
        SignIn.as("100001");
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first load has begun before they are read.
        SpecialSteelProductActivity menu = Robolectric.buildActivity(SpecialSteelProductActivity.class).setup().get();
        View container = menu.findViewById(R.id.container_ll);
        // The menu list is clicked only after the container is visible, so the click does not land
        // on a list that is not ready.
        Screens.until(() -> container.getVisibility() == View.VISIBLE);

        ListView items = menu.findViewById(R.id.my_lv);
        // A null view with position 1 and id 1 stands for a tap on the second menu entry, which is
        // expected to open the store dialog.
        items.performItemClick(null, 1, 1);
        Dialog stores = ShadowDialog.getLatestDialog();
        ListView storeList = stores.findViewById(R.id.dialog_list);
        // The dialog must list three stores. The pick below uses position 1, the second of them,
        // which is expected to carry code K02.
        assertEquals(3, storeList.getAdapter().getCount());
        storeList.performItemClick(null, 1, 1);

        // Screens.next returns the intent the menu started after the store pick. Its component and
        // extras are checked below.
        Intent next = Screens.next(menu);
        assertEquals(AcceptIncomingDetailActivity.class.getName(), next.getComponent().getClassName());
        // The picked store's code reaches the details screen in the libcode extra.
        assertEquals("K02", next.getExtras().getString("libcode"));
    }

    @Test
    public void backingOutOfTheScannerKeepsTheIncomingScreen() throws Exception {
        SignIn.as("100001");
        // An empty idf and store K02 open the details screen directly, without going through the
        // menu.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AcceptIncomingDetailActivity.class)
                .putExtra("idf", "").putExtra("libcode", "K02");
        AcceptIncomingDetailActivity screen = Robolectric.buildActivity(AcceptIncomingDetailActivity.class, open).setup().get();
        // The camera permission is granted before the QR icon is clicked, so the click finds the
        // permission already in place.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // findFirst().get() throws NoSuchElementException if no StockPendingFragment is attached,
        // so the test fails at this step rather than later.
        View pending = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StockPendingFragment).findFirst().get().getView();
        ((EditText) pending.findViewById(R.id.bundle_no_et)).setText("B230500000001");

        pending.findViewById(R.id.iv_qr).performClick();
        // The scanner request's own intent is kept because receiveResult routes the answer back by
        // matching that intent.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with null data mimics the user backing out of the scanner without a
        // code.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_CANCELED, null);

        // After the cancelled scan, the details screen must still be open, not finishing.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aScannedLoadNumberOpensItsMoveIncomingScreen() throws Exception {
        SignIn.as("100001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AcceptIncomingActivity.class)
                .putExtra("type", "2").putExtra("libcode", "K02");
        AcceptIncomingActivity screen = Robolectric.buildActivity(AcceptIncomingActivity.class, open).setup().get();
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        screen.findViewById(R.id.iv_qr).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A successful scan is mimicked by RESULT_OK with the load number in the codedContent
        // extra.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "ZY2305001"));

        Intent next = Screens.next(screen);
        assertEquals(MoveIncomingDetailActivity.class.getName(), next.getComponent().getClassName());
        // The scanned code reaches the move details screen unchanged in the idf extra.
        assertEquals("ZY2305001", next.getStringExtra("idf"));
    }
}
