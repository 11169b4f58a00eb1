/*
 * Builds intents for picking an image through the system chooser or capturing one with the camera
 * into a given file, then resolves the result back to a path on disk. createImageFilePath composes
 * a timestamped .jpg path under the upload directory, which a caller can turn into a File for
 * createCameraIntent. getSelectedFilePath checks the chooser result first and falls back to the
 * camera intent's output extra.
 */
package com.wellebex.common.utils.upload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 封装系统文件选择 相关操作的帮助类。
 *
 */
public class ImageChooserHelper {

    /**
     * 创建文件选择的Intent。
     *
     * @return 文件选择的Intent。
     */
    public static Intent createFileChooserIntent() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        // A null title lets the system show its default chooser title.
        return Intent.createChooser(chooserIntent, null);
    }

    /**
     * 创建拍照并选择的Intent。
     *
     * @param context 上下文。
     * @param file    图片文件。
     * @return 拍照并选择的Intent。
     */
    public static Intent createCameraIntent(Context context, File file) {
        Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is handed a content URI from FileProvider rather than the raw path.
        Uri TmpImageFileUri = FileProvider.getUriForFile(context,
                "com.example.stockapp.fileprovider", file);
        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, TmpImageFileUri);
        return imageIntent;
    }

    /**
     * 获取上传图片的目录。
     *
     * @return 上传图片的目录。
     */
    public static String getUploadDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + "/WebViewUploadImage";
    }

    /**
     * 获取用来储存图片的文件路径。
     *
     * @return 全路径图片文件路径。
     */
    public static String createImageFilePath() {
        // For example, a clock value of 123456789 gives ".../WebViewUploadImage/123456789.jpg";
        // two calls in the same millisecond give the same path.
        return getUploadDirectory() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 获取返回的图片文件路径。
     *
     * @param context          上下文。
     * @param cameraIntentData 通过Uri返回的拍照获得的图片。
     * @param chooserIntent    通过Intent返回的文件选择的图片。
     * @return 选择的文件的全路径。
     */
    public static String getSelectedFilePath(Context context, Intent cameraIntentData, Intent chooserIntent) {
        String filePath = null;
        if (chooserIntent != null) {
            Uri uri = chooserIntent.getData();
            if (uri != null) {
                filePath = UriPathResolver.getPath(context, uri);
            }
            // If the chooser path does not exist, control falls through to the camera data, with
            // filePath still holding the unresolved value.
            if (isExistingFile(filePath)) {
                return filePath;
            }
        }

        if (cameraIntentData != null) {
            Uri uri = (Uri) cameraIntentData.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (uri != null) {
                String scheme = uri.getScheme();
                // Only file-scheme URIs set a path; any other scheme leaves filePath unchanged.
                if (scheme != null && scheme.startsWith("file")) {
                    filePath = uri.getPath();
                }
            }
            if (!TextUtils.isEmpty(filePath)) {
                File selectedFile = new File(filePath);
                // Unlike isExistingFile, this also rejects directories, returning null.
                if (!selectedFile.exists() || !selectedFile.isFile()) {
                    filePath = null;
                }
            }
        }
        return filePath;
    }

    /**
     * Checks existence only, so a directory path counts as existing.
     */
    private static boolean isExistingFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File selectedFile = new File(filePath);
        if (!selectedFile.exists()) {
            return false;
        }
        return true;
    }
}
