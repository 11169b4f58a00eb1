// Stand-in for the youth banner 1.x ImageLoaderInterface (not served): makes and fills the view of one page.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
