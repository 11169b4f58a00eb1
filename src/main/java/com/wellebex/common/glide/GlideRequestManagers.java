/*
 * Returns Glide's request manager for a context or activity, cast to GlideRequests; the cast fails
 * at run time if Glide hands back another type.
 */
package com.wellebex.common.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideRequestManagers {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
