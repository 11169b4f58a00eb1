package com.obrito.record.model;

/**
 * The saved signature handed back to the recording page, as a base64 image.
 */
public class TakeSignPic {
    private final String imageBase64;

    public TakeSignPic(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getImageBase64() { return imageBase64; }
}
