/*
 * Glide module that sends Glide's URL fetches through the app's shared Volley request queue, so
 * image downloads use the same queue as every other network request.
 */
package com.torririx.amplitest.networking;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.Excludes;
import com.bumptech.glide.integration.volley.VolleyLibraryGlideModule;
import com.bumptech.glide.integration.volley.VolleyUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * Uses {@link VolleyUrlLoader} to load Images.
 */
@Excludes({VolleyLibraryGlideModule.class, VolleyGlideModule.class})
public final class VolleyGlideModule extends AppGlideModule {

    // Leaves Glide's builder settings at the AppGlideModule defaults.
    @Override public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Inject the volley network so it can be used by Glide.
        RequestQueue requestQueue = NetworkRequestSingleton.getInstance().getRequestQueue();
        // replace removes every loader registered for GlideUrl to InputStream, including Glide's
        // built-in HTTP one, so all such fetches go through VolleyUrlLoader.
        registry.replace(GlideUrl.class, InputStream.class, new VolleyUrlLoader.Factory(requestQueue));
    }
}
