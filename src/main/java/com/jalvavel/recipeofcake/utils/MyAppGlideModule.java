/*
 * Registers the app with Glide's annotation processor and keeps the default configuration.
 */
package com.jalvavel.recipeofcake.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
