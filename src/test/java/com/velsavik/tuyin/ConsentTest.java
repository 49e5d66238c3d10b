package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bytedance.ads.convert.BDConvert;
import com.velsavik.tuyin.stubs.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J2 and J3: agree, reject, the policy links, and a failed activation report. */
public class ConsentTest extends AppTestBase {

    private Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void agreeStoresConsentReportsActivationOnceAndRecreates() {
        MainActivity first = launch(false);
        consentDialog().findViewById(R.id.btnPrivacyAgree).performClick();
        idle();
        assertTrue(PrivacyConsentManager.hasUserConsented(app()));
        assertNotSame(first, activity());
        assertEquals(null, consentDialog());
        waitUntil("activation report", () -> server.activations().size() == 1);
        assertEquals("android", server.activations().get(0).optString("platform"));
        assertTrue(BDConvert.INSTANCE.getConfig() != null);
    }

    @Test
    public void rejectFinishesTheActivity() {
        launch(false);
        consentDialog().findViewById(R.id.btnPrivacyReject).performClick();
        idle();
        assertTrue(activity().isFinishing());
        assertFalse(PrivacyConsentManager.hasUserConsented(app()));
    }

    @Test
    public void policyLinksOpenTheirPagesAndBackBringsTheDialogBack() {
        launch(false);
        clickLink("《用户协议》");
        assertEquals(R.id.UserAgreementFragment, currentDestination());
        assertEquals(null, consentDialog());
        activity().findViewById(R.id.btnBack).performClick();
        idle();
        assertEquals(R.id.FirstFragment, currentDestination());
        clickLink("《隐私政策》");
        assertEquals(R.id.PrivacyPolicyFragment, currentDestination());
        activity().onBackPressed();
        idle();
        assertEquals(R.id.FirstFragment, currentDestination());
        assertTrue(consentDialog() != null);
    }

    @Test
    public void failedActivationReportIsRetriedLater() throws InterruptedException {
        BackendStub dead = BackendStub.start(0);
        dead.stop();
        System.setProperty("tuyin.api.base", dead.baseUrl());
        launch(true);
        // The report waits about 4 s for an OAID before it is sent, then fails on the closed port.
        Thread.sleep(6000);
        System.setProperty("tuyin.api.base", server.baseUrl());
        app().reportActivationIfConsented();
        waitUntil("retried activation report", () -> server.activations().size() == 1);
    }

    private void clickLink(String keyword) {
        TextView message = consentDialog().findViewById(R.id.tvPrivacyDialogMessage);
        Spanned text = (Spanned) message.getText();
        int at = text.toString().indexOf(keyword);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(message);
        idle();
    }
}
