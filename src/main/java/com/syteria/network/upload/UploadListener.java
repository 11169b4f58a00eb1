package com.syteria.network.upload;

import com.android.volley.VolleyError;

/**
 * Result of a file upload: the raw body text, or the Volley error.
 */
public interface UploadListener {
    void onResponse(Object response);

    void onErrorResponse(VolleyError error);
}
