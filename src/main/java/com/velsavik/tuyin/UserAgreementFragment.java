/*
 * Shows the user agreement screen from its view-binding layout, and its back button pops the
 * navigation back stack to return to the previous screen.
 */
package com.velsavik.tuyin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.velsavik.tuyin.databinding.FragmentUserAgreementBinding;

public class UserAgreementFragment extends Fragment {
    private FragmentUserAgreementBinding binding;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentUserAgreementBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        binding.btnBack.setOnClickListener(v -> {
            NavHostFragment.findNavController(UserAgreementFragment.this).popBackStack();
        });
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is valid only between onCreateView and onDestroyView; it is cleared so the
        // fragment does not keep the destroyed view hierarchy alive.
        binding = null;
    }
}
