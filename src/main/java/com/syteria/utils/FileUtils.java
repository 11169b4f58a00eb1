/*
 * Copies streams, files and directory trees to disk and saves bitmaps into external storage and
 * the media gallery. copyFile and copyDirectory recurse into each other: copyFile hands a
 * directory to copyDirectory, which calls copyFile for each regular file and itself for each
 * subdirectory. New destination files come from createExecutableFile, which runs chmod 755 on the
 * file and its folder through a separate process. Most methods report failure by a false or null
 * result and swallow exceptions; saveBitmapToGallery throws its write errors to the caller
 * instead.
 */
package com.syteria.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Copies is to path in 1024-byte chunks and returns true only when the whole copy and final
     * flush finish; any exception gives false. path must have a parent directory, which is created
     * if missing.
     */
    public static boolean writeStreamToFile(String path, InputStream is) {
        File filePath = new File(path);
        if (!filePath.getParentFile().exists()) {
            filePath.getParentFile().mkdirs();
        }
        boolean flag = false;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(is, 1024);
        BufferedOutputStream bufferedOutputStream = null;

        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(
                    path), 1024);
            byte[] temp = new byte[1024];
            int i;
            while ((i = bufferedInputStream.read(temp)) != -1) {
                bufferedOutputStream.flush();
                bufferedOutputStream.write(temp, 0, i);
            }
            bufferedOutputStream.flush();
            flag = true;
        } catch (Exception e) {
        } finally {
            // Closing the buffered wrappers in finally also closes the caller's stream, on success
            // and failure alike.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                }
            }
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
            }
        }
        return flag;

    }

    /**
     * 将Bitmap保存到本地后插入照片数据库中
     */
    public static void saveBitmapToGallery(Context context, String file, Bitmap bitmap) throws IOException {
        // Files go into a "yoquant" folder at the external storage root; mkdir creates only that
        // one level.
        File dir = new File(Environment.getExternalStorageDirectory(), "yoquant");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File appDir = new File(dir, file);
        // 保存图片
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            // Always writes JPEG at quality 100. A failed open or write is thrown to the caller,
            // and the gallery insert, scan and toast below do not run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
        // 把保存的图片路径插入到数据库
        try {
            // insertImage adds the saved file to the MediaStore with file as its title; a
            // FileNotFoundException there is only logged, and the scan broadcast and toast still
            // run.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), file, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 通知图片更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(appDir.getPath()))));
        ToastUtils.instance.show("图片已保存到相册");
    }

    /**
     * 拷贝file。
     * @param srcFilePath 原文件路径
     * @param dstFilePath 目的文件路径
     */
    public static boolean copyFile(String srcFilePath, String dstFilePath) {
        boolean result = false;
        // A null or "" path, or a missing source, returns false before anything is touched on
        // disk.
        if (StringUtils.isNullOrEmpty(srcFilePath) || StringUtils.isNullOrEmpty(dstFilePath)) {
            return false;
        }

        File srcFile = new File(srcFilePath);
        File dstFile = new File(dstFilePath);
        if (!srcFile.exists()) {
            return false;
        }

        if (srcFile.isDirectory()) {
            result = copyDirectory(srcFile, dstFile);
        } else if (srcFile.isFile()) {
            if (!dstFile.exists()) {
                // A missing destination is first created with mode 755; an existing one is
                // truncated and overwritten by FileOutputStream.
                createExecutableFile(dstFilePath);
            }
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(srcFile);
                out = new FileOutputStream(dstFile);
                byte[] buf = new byte[1024];
                int i = 0;
                while ((i = in.read(buf)) != -1) {
                    out.write(buf, 0, i);
                }
                // Reached only when the read loop hits end of stream; any exception leaves false,
                // as does a source that is neither file nor directory.
                result = true;
            } catch (Exception e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 拷贝整个文件夹
     */
    public static boolean copyDirectory(File srcDir, File dstDir) {
        if (srcDir == null || dstDir == null || !srcDir.exists()) {
            return false;
        }
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }

        File[] files = srcDir.listFiles();
        // An empty or unlistable source directory returns false, even though the destination
        // folder has already been created.
        if (files == null || files.length < 1) {
            return false;
        }

        File temp = null;
        boolean flag = false;
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < files.length; i++) {
            temp = files[i];
            // The buffer is reset each pass so it holds exactly dstDir/childName.
            path.setLength(0);
            path.append(dstDir.getAbsolutePath());
            path.append(File.separator);
            path.append(temp.getName());
            if (temp.isFile()) {
                flag = copyFile(temp.getAbsolutePath(), path.toString());
                // The first failed file copy stops the walk; files copied before it stay in place.
                if (!flag) {
                    return false;
                }
            } else if (temp.isDirectory()) {
                File newFileDir = new File(path.toString());
                flag = copyDirectory(temp, newFileDir);
                if (!flag) {
                    // A failed subdirectory is tolerated only when it is empty, which is the false
                    // copyDirectory returns for an empty folder, so empty subfolders are recreated
                    // without aborting; a null listing or any child means a real failure.
                    String[] children = temp.list();
                    if (children == null || children.length > 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Create with specific mode.
     * @param filePath: String file path
     * @param mode: String file permission Like, 777
     * @return File
     */
    public static File createFileWithMode(String filePath, String mode) {
        File file = null;
        try {
            // The folder is everything before the last separator; a path without one makes
            // substring throw, which the catch swallows, returning null.
            String folderPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
            File folderFile = new File(folderPath);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            // The same mode goes to the folder and then the file, each through its own chmod
            // process.
            chmodPath(folderFile.getAbsolutePath(), mode);
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            chmodPath(file.getAbsolutePath(), mode);
        } catch (Exception e) {
        }
        return file;
    }

    public static void chmodPath(String path, String mode) {
        String str = "chmod " + mode + " " + path;
        try {
            // exec splits the command on whitespace, so a path with spaces becomes several
            // arguments; it does not wait for chmod to finish, and errors are ignored.
            Runtime.getRuntime().exec(str);
        } catch (Exception e) {
        }
    }

    /**
     * Create executable file.
     */
    public static File createExecutableFile(String filePath) {
        return createFileWithMode(filePath, "755");
    }

}
