package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J1: the app starts on the home tab with the bottom bar and, without consent, the dialog. */
public class StartTest extends AppTestBase {
    @Test
    public void startShowsHomeBottomBarAndConsentDialog() {
        MainActivity activity = launch(false);
        assertEquals(R.id.FirstFragment, currentDestination());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_nav).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btnPrivacyAgree));
        assertFalse(PrivacyConsentManager.hasUserConsented(activity));
    }
}
