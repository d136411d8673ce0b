package com.sydetor.fb.insta.downloader.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module for initializing custom definitions.
 * Creating this class enables the 'generated' Glide API in the annotation processor.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
