// Stands in for the GeneratedAppGlideModuleImpl that Glide's annotation processor (glide compiler) generates
// from the app's @GlideModule; the build runs javac with -proc:none, so it is written by hand.
// Glide 4.8.0 loads it by reflection (no-arg constructor).
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.wellebex.common.glide.CustomCachingGlideModule;
import com.wellebex.common.glide.GlideRequests;

import java.util.Collections;
import java.util.Set;

@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CustomCachingGlideModule appGlideModule = new CustomCachingGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
