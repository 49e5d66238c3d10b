/*
 * Hosts the app's navigation graph under a bottom navigation bar and keeps the app behind a
 * privacy-consent dialog. A destination listener hides the bar and its divider on the detail,
 * login, FAQ, agreement, privacy and trip-planner screens. On every other destination except the
 * two policy pages, it prompts again until consent is stored through PrivacyConsentManager.
 * Agreeing runs the application's reportActivationIfConsented and initAppConvertIfConsented hooks
 * and recreates the activity. Rejecting finishes this activity and those below it with the same
 * affinity.
 */
package com.velsavik.tuyin;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velsavik.tuyin.databinding.ActivityMainBinding;
import com.velsavik.tuyin.databinding.DialogPrivacyConsentBinding;

public class MainActivity extends AppCompatActivity {
    private ActivityMainBinding binding;
    /**
     * The consent dialog now on screen, or null. The dismiss listener resets it.
     * ensurePrivacyConsent checks it so it never stacks a second dialog, and the policy links use
     * it to close the dialog before navigating.
     */
    private AlertDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        NavigationUI.setupWithNavController(bottomNav, navController);

        // Runs on every navigation change, so both bar visibility and the consent check follow the
        // current destination.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            boolean showBottomNav = destination.getId() != R.id.GuideDetailFragment
                    && destination.getId() != R.id.LoginFragment
                    && destination.getId() != R.id.FaqFragment
                    && destination.getId() != R.id.UserAgreementFragment
                    && destination.getId() != R.id.PrivacyPolicyFragment
                    && destination.getId() != R.id.TripPlannerFragment;
            bottomNav.setVisibility(showBottomNav ? View.VISIBLE : View.GONE);
            View bottomNavDivider = findViewById(R.id.bottom_nav_divider);
            if (bottomNavDivider != null) {
                bottomNavDivider.setVisibility(showBottomNav ? View.VISIBLE : View.GONE);
            }
            // The two policy pages are exempt so a user who tapped a link in the dialog can read
            // the text. Going anywhere else without consent brings the dialog back.
            if (!PrivacyConsentManager.hasUserConsented(this)
                    && destination.getId() != R.id.UserAgreementFragment
                    && destination.getId() != R.id.PrivacyPolicyFragment) {
                ensurePrivacyConsent();
            }
        });

        ensurePrivacyConsent();
    }

    /**
     * With consent stored, it runs the two application hooks and returns. Without it, it builds
     * and shows a non-cancelable consent dialog, unless one is already visible.
     */
    private void ensurePrivacyConsent() {
        if (PrivacyConsentManager.hasUserConsented(this)) {
            ((TuyinApplication) getApplication()).reportActivationIfConsented();
            ((TuyinApplication) getApplication()).initAppConvertIfConsented();
            return;
        }
        // Repeated calls, such as from the destination listener and from onCreate, reuse the
        // visible dialog instead of opening another.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }

        DialogPrivacyConsentBinding dialogBinding = DialogPrivacyConsentBinding.inflate(LayoutInflater.from(this));
        String message = "请先阅读并同意《用户协议》和《隐私政策》后再继续使用APP。点击“同意并继续”表示您已阅读并同意相关条款。";
        dialogBinding.tvPrivacyDialogMessage.setText(buildPrivacySpanMessage(message));
        // LinkMovementMethod is what lets the ClickableSpans receive taps. A zero highlight color
        // leaves no tint over the tapped link.
        dialogBinding.tvPrivacyDialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
        dialogBinding.tvPrivacyDialogMessage.setHighlightColor(0);

        // Non-cancelable, so back and outside taps do nothing. Only the two buttons or a policy
        // link close it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .setCancelable(false)
                .create();
        // Clearing the field on any dismissal lets the next ensurePrivacyConsent call build a
        // fresh dialog.
        dialog.setOnDismissListener(d -> privacyDialog = null);
        privacyDialog = dialog;
        dialog.show();
        // The transparent window background lets the layout's own background show. Width is 90% of
        // the screen width, so a 1080 px screen gives 972 px, and height wraps the content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
            int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
            dialog.getWindow().setLayout(dialogWidth, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        }

        dialogBinding.btnPrivacyAgree.setOnClickListener(v -> {
            // Consent is written first, so after recreate() the new onCreate takes the consented
            // branch of ensurePrivacyConsent and shows no dialog.
            PrivacyConsentManager.setUserConsented(this, true);
            ((TuyinApplication) getApplication()).reportActivationIfConsented();
            ((TuyinApplication) getApplication()).initAppConvertIfConsented();
            dialog.dismiss();
            recreate();
        });
        dialogBinding.btnPrivacyReject.setOnClickListener(v -> {
            dialog.dismiss();
            finishAffinity();
        });
    }

    /**
     * Makes the two bracketed titles in the message tappable. Each one dismisses the consent
     * dialog and navigates to its policy page, which the destination listener exempts from
     * prompting again.
     */
    private android.text.SpannableStringBuilder buildPrivacySpanMessage(String message) {
        android.text.SpannableStringBuilder builder = new android.text.SpannableStringBuilder(message);
        applyPolicySpan(builder, "《用户协议》", () -> {
            if (privacyDialog != null) privacyDialog.dismiss();
            Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment_content_main).navigate(R.id.UserAgreementFragment);
        });
        applyPolicySpan(builder, "《隐私政策》", () -> {
            if (privacyDialog != null) privacyDialog.dismiss();
            Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment_content_main).navigate(R.id.PrivacyPolicyFragment);
        });
        return builder;
    }

    private void applyPolicySpan(android.text.SpannableStringBuilder builder, String keyword, Runnable onClick) {
        // Only the first occurrence gets a span, and a missing keyword leaves the text unchanged.
        // In the current message the agreement title covers indices 7 to 13 and the policy title
        // 14 to 20, end exclusive.
        int start = builder.toString().indexOf(keyword);
        if (start < 0) return;
        int end = start + keyword.length();
        builder.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(android.text.TextPaint ds) {
                // Keeps the superclass link styling, then swaps in a fixed color and drops the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(0xFFB8860B);
                ds.setUnderlineText(false);
            }
        }, start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
