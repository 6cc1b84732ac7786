/*
 * Converts between the Bundle that a navigation call carries and a typed holder of one Parcelable
 * Content. fromBundle rejects a missing "faqContent" key or a null value with
 * IllegalArgumentException, and toBundle writes the same key back, so fromBundle can read any
 * Bundle that toBundle produced.
 */
package com.torririx.amplitest.fragment.support;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.torririx.amplitest.model.support.section.Content;

/**
 * Holds the argument of FAQDialogFragment: the required non-null FAQ content it shows.
 */
public class FAQDialogFragmentArgs implements NavArgs {
  private final Content faqContent;

  /**
   * Private, so instances come only from fromBundle, which has already rejected null.
   */
  private FAQDialogFragmentArgs(Content faqContent) {
    this.faqContent = faqContent;
  }

  @NonNull
  public static FAQDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // The Bundle needs this class loader before getParcelable so that it can rebuild Content, an
    // app type, from its parcel.
    bundle.setClassLoader(FAQDialogFragmentArgs.class.getClassLoader());
    if (!bundle.containsKey("faqContent")) {
      throw new IllegalArgumentException("Required argument \"faqContent\" is missing and does not have an android:defaultValue");
    }
    Content faqContent = bundle.getParcelable("faqContent");
    if (faqContent == null) {
      throw new IllegalArgumentException("Argument \"faqContent\" is marked as non-null but was passed a null value.");
    }
    return new FAQDialogFragmentArgs(faqContent);
  }

  @NonNull
  public Content getFaqContent() {
    return faqContent;
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putParcelable("faqContent", faqContent);
    return __result;
  }
}
