/*
 * Shows the profile tab in one of two panels, chosen from the session stored in the local
 * preferences file. Without a session it shows entry points for login, FAQ, support, privacy and
 * footprint. With one it shows the stored nickname and ID plus account actions. checkLoginStatus
 * redraws the panel when the view is created, on resume, and after clear cache, logout or delete
 * account. Those three actions edit the same preferences file that PrivacyConsentManager opens
 * under the same name, so the clear() in clearCache and deleteAccount also removes the stored
 * consent flag.
 */
package com.velsavik.tuyin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velsavik.tuyin.databinding.FragmentMineBinding;
import com.velsavik.tuyin.ui.UiToast;

import org.json.JSONObject;

public class MineFragment extends Fragment {
    /**
     * Same file name PrivacyConsentManager uses, so session data and the consent flag live in one
     * preferences store.
     */
    private static final String SP_NAME = "tuyin_local";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_TOKEN = "userToken";
    /**
     * Holds a JSON object string whose nickname and id fields override the defaults shown while
     * logged in.
     */
    private static final String KEY_USER_INFO = "userInfo";

    private FragmentMineBinding binding;
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
        // Opened here so the preferences exist before the first checkLoginStatus in onViewCreated.
        // They are null before this point, which is why the helpers check for null.
        sharedPreferences = requireContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupClicks();
        checkLoginStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading again on resume picks up a session saved while the login screen was on top.
        checkLoginStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding cleared, checkLoginStatus returns early once the view is gone.
        binding = null;
    }

    /**
     * The public and logged-in variants of FAQ, support, privacy, drafts and footprint lead to the
     * same destinations. Only footprint goes through the login check.
     */
    private void setupClicks() {
        binding.btnGoLogin.setOnClickListener(v ->
            NavHostFragment.findNavController(MineFragment.this)
                .navigate(R.id.action_MineFragment_to_LoginFragment));
        binding.btnFaqPublic.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this)
                .navigate(R.id.action_MineFragment_to_FaqFragment));
        binding.btnSupportPublic.setOnClickListener(v -> showContactDialog());
        binding.btnPrivacyPublic.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this)
                .navigate(R.id.action_MineFragment_to_PrivacyPolicyFragment));
        binding.btnTripDraftsPublic.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this)
                .navigate(R.id.action_MineFragment_to_TripDraftsFragment));
        binding.btnFootprintPublic.setOnClickListener(v -> openFootprintWithLoginGuard());

        binding.btnFootprint.setOnClickListener(v -> openFootprintWithLoginGuard());
        binding.btnTripPlanner.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this)
            .navigate(R.id.action_MineFragment_to_TripPlannerFragment));
        binding.btnTripDrafts.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this)
            .navigate(R.id.action_MineFragment_to_TripDraftsFragment));
        binding.btnFavorites.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this)
                .navigate(R.id.action_MineFragment_to_FavoritesFragment));
        binding.btnVisitHistory.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this)
            .navigate(R.id.action_MineFragment_to_VisitHistoryFragment));
        binding.btnFaq.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this)
            .navigate(R.id.action_MineFragment_to_FaqFragment));
        binding.btnSupport.setOnClickListener(v -> showContactDialog());
        binding.btnClearCache.setOnClickListener(v -> showClearCacheDialog());
        binding.btnPrivacy.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this)
                .navigate(R.id.action_MineFragment_to_PrivacyPolicyFragment));
        binding.btnLogout.setOnClickListener(v -> showLogoutDialog());
        binding.btnDeleteAccount.setOnClickListener(v -> showDeleteAccountDialog());
    }

    private void checkLoginStatus() {
        if (binding == null || sharedPreferences == null) {
            return;
        }
        String userId = sharedPreferences.getString(KEY_USER_ID, null);
        String token = sharedPreferences.getString(KEY_USER_TOKEN, null);
        // Logged in needs both a non-blank ID and a non-blank token. After logout, the user info
        // that remains stored does not count.
        boolean isLoggedIn = isLoggedIn(userId, token);

        binding.notLoginContainer.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        binding.loggedInContainer.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        // Both public shortcuts stay hidden in either state.
        binding.btnTripDraftsPublic.setVisibility(View.GONE);
        binding.btnFootprintPublic.setVisibility(View.GONE);

        if (isLoggedIn) {
            String nickname = getString(R.string.mine_default_nickname);
            String displayUserId = userId;
            String userInfoJson = sharedPreferences.getString(KEY_USER_INFO, null);
            // The nickname takes the first usable value of nickname, nickName and name, else the
            // resource default. The ID takes id, then userId, else the stored userId. For
            // {"nickName":"ab","id":"null"} it shows ab and keeps the stored ID. A parse failure
            // keeps both defaults.
            if (userInfoJson != null && !userInfoJson.trim().isEmpty()) {
                try {
                    JSONObject userInfo = new JSONObject(userInfoJson);
                    nickname = firstNonEmpty(userInfo.optString("nickname"), userInfo.optString("nickName"),
                            userInfo.optString("name"), nickname);
                    displayUserId = firstNonEmpty(userInfo.optString("id"), userInfo.optString("userId"), displayUserId);
                } catch (Exception ignored) {
                    // Keep defaults if the stored user info can't be parsed.
                }
            }
            binding.tvUserName.setText(nickname);
            // The chosen ID is passed as the format argument of mine_id_format.
            binding.tvUserId.setText(getString(R.string.mine_id_format, displayUserId));
        }
    }

    /**
     * Reads the session again on each tap rather than relying on the panel shown, and sends
     * logged-out users to the login screen instead of the map.
     */
    private void openFootprintWithLoginGuard() {
        if (sharedPreferences == null) {
            return;
        }
        String userId = sharedPreferences.getString(KEY_USER_ID, null);
        String token = sharedPreferences.getString(KEY_USER_TOKEN, null);
        if (!isLoggedIn(userId, token)) {
            NavHostFragment.findNavController(MineFragment.this)
                    .navigate(R.id.action_MineFragment_to_LoginFragment);
            return;
        }
        NavHostFragment.findNavController(MineFragment.this)
            .navigate(R.id.action_MineFragment_to_FootprintMapFragment);
    }

    private boolean isLoggedIn(String userId, String token) {
        return userId != null && !userId.trim().isEmpty()
                && token != null && !token.trim().isEmpty();
    }

    /**
     * Each row runs its action and then dismisses the sheet. The close button only dismisses.
     */
    private void showContactDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        View dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_mine_contact, null, false);
        dialog.setContentView(dialogView);

        View itemCallPhone = dialogView.findViewById(R.id.itemCallPhone);
        View itemCopyEmail = dialogView.findViewById(R.id.itemCopyEmail);
        View btnCloseContactDialog = dialogView.findViewById(R.id.btnCloseContactDialog);

        itemCallPhone.setOnClickListener(v -> {
            callPhone();
            dialog.dismiss();
        });
        itemCopyEmail.setOnClickListener(v -> {
            copyEmail();
            dialog.dismiss();
        });
        btnCloseContactDialog.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void callPhone() {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and places no call. Any
            // exception, such as no app handling the intent, ends in a toast.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getString(R.string.mine_support_phone_plain)));
            startActivity(intent);
        } catch (Exception ignored) {
            UiToast.show(requireContext(), R.string.mine_call_failed);
        }
    }

    private void copyEmail() {
        try {
            // A null clipboard service and any thrown exception both end in the same failure
            // toast.
            ClipboardManager clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                UiToast.show(requireContext(), R.string.mine_copy_failed);
                return;
            }
            ClipData clipData = ClipData.newPlainText(
                    "support_email",
                    getString(R.string.mine_support_email_plain)
            );
            clipboardManager.setPrimaryClip(clipData);
            UiToast.show(requireContext(), R.string.mine_email_copied);
        } catch (Exception ignored) {
            UiToast.show(requireContext(), R.string.mine_copy_failed);
        }
    }

    private void showClearCacheDialog() {
        View dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_mine_clear_cache, null, false);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .create();

        View btnCancelClearCache = dialogView.findViewById(R.id.btnCancelClearCache);
        View btnConfirmClearCache = dialogView.findViewById(R.id.btnConfirmClearCache);

        btnCancelClearCache.setOnClickListener(v -> dialog.dismiss());
        // The dialog closes first, then the clear, toast and redraw run.
        btnConfirmClearCache.setOnClickListener(v -> {
            dialog.dismiss();
            clearCache();
        });

        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        }
    }

    private void clearCache() {
        // Keep authentication session while clearing unrelated cache values.
        String userId = sharedPreferences.getString(KEY_USER_ID, null);
        String token = sharedPreferences.getString(KEY_USER_TOKEN, null);
        String userInfo = sharedPreferences.getString(KEY_USER_INFO, null);
        // apply() updates the in-memory map at once, so the second editor writes the saved ID,
        // token and user info onto an empty store. Every other key, the consent flag included, is
        // gone. A value that was null is not written back, so a missing key stays missing.
        sharedPreferences.edit().clear().apply();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (userId != null) {
            editor.putString(KEY_USER_ID, userId);
        }
        if (token != null) {
            editor.putString(KEY_USER_TOKEN, token);
        }
        if (userInfo != null) {
            editor.putString(KEY_USER_INFO, userInfo);
        }
        editor.apply();
        UiToast.show(requireContext(), R.string.mine_cache_cleared);
        // The redraw shows the same panel as before, because the session keys were restored.
        checkLoginStatus();
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.mine_logout_confirm_title)
                .setMessage(R.string.mine_logout_confirm_desc)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_logout, (dialog, which) -> logout())
                .show();
    }

    private void logout() {
        // Keep device-level settings, only clear account session keys.
        sharedPreferences.edit()
                .remove(KEY_USER_ID)
                .remove(KEY_USER_TOKEN)
                .apply();
        // Removing the ID and token is enough for isLoggedIn to fail. The user info stays stored
        // but is only read while both keys are present.
        UiToast.show(requireContext(), R.string.mine_logout_success);
        checkLoginStatus();
    }

    private void showDeleteAccountDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.mine_delete_account)
                .setMessage(R.string.mine_delete_account_confirm_desc)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_confirm_delete, (dialog, which) -> deleteAccount())
                .show();
    }

    private void deleteAccount() {
        // Local-only cleanup after confirmation.
        sharedPreferences.edit().clear().apply();
        // clear() wiped every key in the shared file, including the consent flag
        // PrivacyConsentManager reads, and the refresh below switches to the logged-out panel.
        UiToast.show(requireContext(), R.string.mine_delete_account_success);
        checkLoginStatus();
    }

    private void showTodo(int messageResId) {
        UiToast.show(requireContext(), messageResId);
    }

    /**
     * Returns the first argument that is non-null, non-blank and not the text null in any case,
     * trimmed, or an empty string if none qualifies. For example, (" ", "NULL", " ab ") gives
     * "ab".
     */
    private String firstNonEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim())) {
                return value.trim();
            }
        }
        return "";
    }
}
