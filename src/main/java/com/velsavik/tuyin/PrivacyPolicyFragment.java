/*
 * Shows the bundled privacy policy page from the app's assets in a WebView, with a back button
 * that pops the navigation stack. MainActivity hides the bottom bar on this screen and skips its
 * consent prompt here, so the page can be read before consent.
 */
package com.velsavik.tuyin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.velsavik.tuyin.databinding.FragmentPrivacyPolicyBinding;

public class PrivacyPolicyFragment extends Fragment {
    private FragmentPrivacyPolicyBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnBack.setOnClickListener(v -> NavHostFragment.findNavController(PrivacyPolicyFragment.this).popBackStack());

        WebSettings settings = binding.webPrivacy.getSettings();
        // JavaScript and DOM storage stay off, zoom controls are hidden, and text zoom is fixed at
        // 100 percent so the system font scale does not resize the page.
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        // A plain WebViewClient keeps link loads inside this WebView rather than handing them to
        // another app.
        binding.webPrivacy.setWebViewClient(new WebViewClient());
        binding.webPrivacy.loadUrl("file:///android_asset/privacy_policy_from_uniapp.html");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed while the binding still holds it, freeing its resources before
        // the reference is dropped.
        if (binding != null && binding.webPrivacy != null) {
            binding.webPrivacy.destroy();
        }
        binding = null;
    }
}
