package com.torririx.amplitest.networking;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point that Glide's annotation processor generates beside GlideRequests for the app's
 * module (VolleyGlideModule): requests built on the app's own GlideRequests.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
