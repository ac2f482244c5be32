/*
 * Drives the new-employee forms through Robolectric against the WireMock server held by StandIn,
 * then checks both what the screens show and the logged requests they sent. Most cases start with
 * saveBaseInfo, which fills and saves the base form so that later screens find a saved new
 * employee; the helper request then picks the logged call for a given _action. Each case starts
 * the server in setUp and stops it in tearDown, where the static preferences field of
 * SharedPreferencesUtil is also cleared so no saved employee carries over into the next case.
 */
package com.lannoria.family.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tomakehurst.wiremock.client.WireMock;
import com.github.tomakehurst.wiremock.verification.LoggedRequest;
import com.lannoria.family.R;
import com.lannoria.family.Screens;
import com.lannoria.family.StandIn;
import com.lannoria.family.activity.me.newpeople.InputBankInfoActivity;
import com.lannoria.family.activity.me.newpeople.InputBaseInfoActivity;
import com.lannoria.family.activity.me.newpeople.InputComputerInfoActivity;
import com.lannoria.family.activity.me.newpeople.InputEducateInfoActivity;
import com.lannoria.family.activity.me.newpeople.InputFamilyDependantsInfoActivity;
import com.lannoria.family.activity.me.newpeople.InputLanguageInfoActivity;
import com.lannoria.family.activity.me.newpeople.NewPeopleReportActivity;
import com.lannoria.family.utils.SharedPreferencesUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** The new-employee forms: computer skills loaded from the HR server, base data saved as typed, a report photo uploaded under its kind. */
@RunWith(RobolectricTestRunner.class)
public class InputComputerInfoActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
        // The app keeps the new employee's preferences in a static field: the next test starts as a new process would.
        Field preferences = SharedPreferencesUtil.class.getDeclaredField("sp");
        preferences.setAccessible(true);
        // Passing null as the target to Field.set works only because the field is static; for an
        // instance field this call would throw.
        preferences.set(null, null);
    }

    @Test
    public void savedSkillFillsTheFirstRecord() throws Exception {
        InputComputerInfoActivity activity = Robolectric.setupActivity(InputComputerInfoActivity.class);
        Screens.answered(1);
        // The form's first request must carry this _action; requests() is read by index, so any
        // earlier request from the screen would shift it.
        assertEquals("queryM8Port", StandIn.requests().get(0).queryParameter("_action").firstValue());
        // Both views must be filled from the first served record rather than left at their
        // defaults.
        assertEquals("1 全国计算机等级考试", ((TextView) activity.findViewById(R.id.tv_computer_type)).getText().toString());
        assertEquals("NCRE-0001", ((TextView) activity.findViewById(R.id.et_card_no)).getText().toString());
    }

    @Test
    public void baseInfoSendsAnEmailWithAPlusAsTyped() throws Exception {
        saveBaseInfo("li+hr@example.com");
        // Under form encoding a raw plus in a query string is read as a space, so this holds only
        // when the plus is sent encoded and arrives unchanged.
        assertEquals("li+hr@example.com", request("createPort").queryParameter("email").firstValue());
    }

    @Test
    public void savedChoicesAreKeptWhenOnlyATypedFieldIsChanged() throws Exception {
        saveBaseInfo("li@example.com");
        InputBaseInfoActivity base = Robolectric.setupActivity(InputBaseInfoActivity.class);
        // A height appearing in the reopened form shows that the saved record has come back, so
        // the edit below is made after the load and not before it.
        Screens.until(() -> ((TextView) base.findViewById(R.id.et_height)).length() > 0);
        ((EditText) base.findViewById(R.id.et_height)).setText("171");
        base.findViewById(R.id.save_btn).performClick();
        // Matching with contains lets the URL carry the other query parameters; a save after a
        // loaded record must use updatePort, not createPort.
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().contains("_action=updatePort")));
        LoggedRequest update = request("updatePort");
        assertEquals("171", update.queryParameter("height").firstValue());
        // These three codes come from picking item 0 of each list in saveBaseInfo; they must be
        // resent even though only the height was typed.
        assertEquals("1", update.queryParameter("sextype").firstValue());
        assertEquals("21", update.queryParameter("educadegree").firstValue());
        assertEquals("01", update.queryParameter("race").firstValue());
    }

    @Test
    public void photoPickedBeforeTheReportIsRecreatedIsUploadedUnderItsKind() throws Exception {
        saveBaseInfo("li@example.com");
        ActivityController<NewPeopleReportActivity> report = Robolectric.buildActivity(NewPeopleReportActivity.class).setup();
        // Tapping the certificate row opens a list dialog; item 0 is chosen, which starts the
        // gallery for a result.
        report.get().findViewById(R.id.academic_certificate_layout).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        // The gallery intent is kept from the first instance, because recreate below replaces the
        // activity and the result is then delivered to the new one.
        Intent gallery = shadowOf(report.get()).getNextStartedActivityForResult().intent;
        // Recreating between the pick and its result means the chosen photo kind has to survive
        // into the new instance for the upload to carry the right type.
        report.recreate();
        ArrayList<ImageItem> picked = new ArrayList<>();
        ImageItem photo = new ImageItem();
        // createTempFile makes a real empty file, so the picked path points to something that
        // exists.
        photo.path = File.createTempFile("degree", ".jpg").getPath();
        picked.add(photo);
        shadowOf(report.get()).receiveResult(gallery, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // The upload button hiding marks the upload as done; only after that is the logged upload
        // request checked.
        Screens.until(() -> report.get().findViewById(R.id.academic_certificate_upload).getVisibility() == View.GONE);
        assertEquals("N1001_xuelirenzheng", request("upload").queryParameter("type").firstValue());
    }

    @Test
    public void bankInfoThatCannotBeLoadedIsToldAndNotShownAsNone() throws Exception {
        // urlPathEqualTo matches /erp/hr/do whatever its query, and withQueryParam narrows the 500
        // to the bank query, so other actions are not hit by this stub.
        StandIn.server.stubFor(WireMock.any(WireMock.urlPathEqualTo("/erp/hr/do")).withQueryParam("_action", WireMock.equalTo("queryBankPort"))
                .willReturn(WireMock.aResponse().withStatus(500)));
        Robolectric.setupActivity(InputBankInfoActivity.class);
        Screens.answered(1);
        // The screen must show the failure toast instead of treating the failed load as having no
        // bank record.
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedRecordsThatCannotBeLoadedAreToldOnEachForm() throws Exception {
        saveBaseInfo("li@example.com");
        // forms and queries are paired by index, so both arrays must keep the same order and
        // length.
        Class<?>[] forms = {InputBaseInfoActivity.class, InputComputerInfoActivity.class, InputEducateInfoActivity.class,
                InputFamilyDependantsInfoActivity.class, InputLanguageInfoActivity.class};
        String[] queries = {"queryPort", "queryM8Port", "queryM3Port", "queryM2Port", "queryM6Port"};
        for (int i = 0; i < forms.length; i++) {
            // Stubs from earlier rounds stay in place; each round adds a failing answer only for
            // the action paired with this form.
            StandIn.server.stubFor(WireMock.any(WireMock.urlPathEqualTo("/erp/hr/do")).withQueryParam("_action", WireMock.equalTo(queries[i]))
                    .willReturn(WireMock.aResponse().withStatus(500)));
            // Clearing toasts first makes the check below see only this form's toast, not the one
            // left by the previous round.
            ShadowToast.reset();
            // Counting the requests already logged lets the wait below ask for exactly one more,
            // the form's own query.
            int asked = StandIn.requests().size();
            Robolectric.setupActivity(forms[i].asSubclass(Activity.class));
            Screens.answered(asked + 1);
            // The query name is the assertion message, so a failure names the form's action.
            assertEquals(queries[i], "查询失败", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Fills the new employee's required base data, saves it and waits for the sign-in that follows. */
    private static void saveBaseInfo(String email) throws Exception {
        InputBaseInfoActivity base = Robolectric.setupActivity(InputBaseInfoActivity.class);
        // fields and values are paired by index, each id receiving the value at the same position.
        int[] fields = {R.id.et_name, R.id.et_id_card, R.id.et_height, R.id.et_weight, R.id.et_shoe_size, R.id.et_phone, R.id.et_email};
        String[] values = {"王五", "110101199505051234", "170", "60", "41", "13800000003", email};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) base.findViewById(fields[i])).setText(values[i]);
        }
        // Each choice row loads its options from the server before its list can be used, so every
        // click waits for one more request and then picks item 0.
        for (int layout : new int[]{R.id.gender_layout, R.id.educadegree_layout, R.id.race_layout}) {
            int asked = StandIn.requests().size();
            base.findViewById(layout).performClick();
            Screens.answered(asked + 1);
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        }
        // The date dialog is accepted with its positive button as shown, without setting a date;
        // the wait below holds until the birth date appears.
        base.findViewById(R.id.birth_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.until(() -> ((TextView) base.findViewById(R.id.tv_birth)).length() > 0);
        base.findViewById(R.id.save_btn).performClick();
        // The save is followed by a request to the bare path "/", the sign-in that the doc comment
        // names; waiting on it keeps later steps behind the save.
        Screens.until(() -> StandIn.requests().stream().anyMatch(r -> r.getUrl().equals("/")));
        // Passing the full current count asks for every request logged so far, the sign-in
        // included.
        Screens.answered(StandIn.requests().size());
    }

    private static LoggedRequest request(String action) {
        // Takes the first match in the order requests() returns; get throws NoSuchElementException
        // when no logged URL carries the action.
        return StandIn.requests().stream().filter(r -> r.getUrl().contains("_action=" + action)).findFirst().get();
    }
}
