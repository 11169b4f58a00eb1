package com.obrito.record.model;

import com.obrito.record.jsbridge.JsReceivedMode;

/**
 * The signature the signing page drew, as a base64 image.
 */
public class SaveSignPic extends JsReceivedMode {
    private String imageBase64;

    public String getImageBase64() { return imageBase64; }
}
