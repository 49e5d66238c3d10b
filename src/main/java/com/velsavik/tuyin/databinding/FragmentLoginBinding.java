/*
 * Gives typed access to the views of the fragment_login layout. Either inflate overload loads that
 * layout and passes its root to bind, which looks up seventeen child views by id. The private
 * constructor then stores them in final public fields, next to the NestedScrollView root that
 * getRoot returns. Every lookup must succeed: the first id that yields no view ends binding with a
 * NullPointerException naming that id, so a partly filled instance is never built. bind can also
 * be called on a tree inflated elsewhere, as long as its root is a NestedScrollView.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

/**
 * Instances come only from bind, since the constructor is private, and each one is tied to a
 * single inflated view tree.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * bind casts the view it receives to NestedScrollView, so a layout with any other root class
   * fails with a ClassCastException when the object is built.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView agreementCheck;

  @NonNull
  public final LinearLayout agreementRow;

  @NonNull
  public final TextView btnBackQuick;

  @NonNull
  public final TextView btnClearPhone;

  @NonNull
  public final TextView btnGetCode;

  @NonNull
  public final TextView btnNavBack;

  @NonNull
  public final TextView btnOneClickLogin;

  @NonNull
  public final TextView btnPhoneLogin;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView linkPrivacyPolicy;

  @NonNull
  public final TextView linkUserAgreement;

  @NonNull
  public final LinearLayout phoneLoginSection;

  @NonNull
  public final LinearLayout quickLoginSection;

  @NonNull
  public final TextView switchToPhone;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvMaskedPhone;

  private FragmentLoginBinding(@NonNull NestedScrollView rootView, @NonNull TextView agreementCheck,
      @NonNull LinearLayout agreementRow, @NonNull TextView btnBackQuick,
      @NonNull TextView btnClearPhone, @NonNull TextView btnGetCode, @NonNull TextView btnNavBack,
      @NonNull TextView btnOneClickLogin, @NonNull TextView btnPhoneLogin, @NonNull EditText etCode,
      @NonNull EditText etPhone, @NonNull TextView linkPrivacyPolicy,
      @NonNull TextView linkUserAgreement, @NonNull LinearLayout phoneLoginSection,
      @NonNull LinearLayout quickLoginSection, @NonNull TextView switchToPhone,
      @NonNull TextView tvLoginTitle, @NonNull TextView tvMaskedPhone) {
    this.rootView = rootView;
    this.agreementCheck = agreementCheck;
    this.agreementRow = agreementRow;
    this.btnBackQuick = btnBackQuick;
    this.btnClearPhone = btnClearPhone;
    this.btnGetCode = btnGetCode;
    this.btnNavBack = btnNavBack;
    this.btnOneClickLogin = btnOneClickLogin;
    this.btnPhoneLogin = btnPhoneLogin;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.linkPrivacyPolicy = linkPrivacyPolicy;
    this.linkUserAgreement = linkUserAgreement;
    this.phoneLoginSection = phoneLoginSection;
    this.quickLoginSection = quickLoginSection;
    this.switchToPhone = switchToPhone;
    this.tvLoginTitle = tvLoginTitle;
    this.tvMaskedPhone = tvMaskedPhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the inflated root itself for bind; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the constructor parameters, so when several ids are absent
   * only the first one is reported.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each search, so at a break it names the view that could not be found.
      id = R.id.agreementCheck;
      // findChildViewById searches under rootView and returns null when no view has the id. The
      // result is cast to the declared type on assignment, so a view of another class throws
      // ClassCastException here instead of being reported as missing.
      TextView agreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheck == null) {
        break missingId;
      }

      id = R.id.agreementRow;
      LinearLayout agreementRow = ViewBindings.findChildViewById(rootView, id);
      if (agreementRow == null) {
        break missingId;
      }

      id = R.id.btnBackQuick;
      TextView btnBackQuick = ViewBindings.findChildViewById(rootView, id);
      if (btnBackQuick == null) {
        break missingId;
      }

      id = R.id.btnClearPhone;
      TextView btnClearPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPhone == null) {
        break missingId;
      }

      id = R.id.btnGetCode;
      TextView btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.btnNavBack;
      TextView btnNavBack = ViewBindings.findChildViewById(rootView, id);
      if (btnNavBack == null) {
        break missingId;
      }

      id = R.id.btnOneClickLogin;
      TextView btnOneClickLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnOneClickLogin == null) {
        break missingId;
      }

      id = R.id.btnPhoneLogin;
      TextView btnPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneLogin == null) {
        break missingId;
      }

      // Example: if etCode is absent, the eight lookups above succeed, id holds R.id.etCode, and
      // the message ends in the resource name id/etCode.
      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.linkPrivacyPolicy;
      TextView linkPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (linkPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.linkUserAgreement;
      TextView linkUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (linkUserAgreement == null) {
        break missingId;
      }

      id = R.id.phoneLoginSection;
      LinearLayout phoneLoginSection = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginSection == null) {
        break missingId;
      }

      id = R.id.quickLoginSection;
      LinearLayout quickLoginSection = ViewBindings.findChildViewById(rootView, id);
      if (quickLoginSection == null) {
        break missingId;
      }

      id = R.id.switchToPhone;
      TextView switchToPhone = ViewBindings.findChildViewById(rootView, id);
      if (switchToPhone == null) {
        break missingId;
      }

      id = R.id.tvLoginTitle;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tvMaskedPhone;
      TextView tvMaskedPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskedPhone == null) {
        break missingId;
      }

      return new FragmentLoginBinding((NestedScrollView) rootView, agreementCheck, agreementRow,
          btnBackQuick, btnClearPhone, btnGetCode, btnNavBack, btnOneClickLogin, btnPhoneLogin,
          etCode, etPhone, linkPrivacyPolicy, linkUserAgreement, phoneLoginSection,
          quickLoginSection, switchToPhone, tvLoginTitle, tvMaskedPhone);
    }
    // Reached only through a break. getResourceName turns the failed id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
