package com.syteria.utils.media;

import java.io.File;

/**
 * Where the voice questions asked to the robot are kept, under the server's file names.
 */
public class Constants {
    public static final String dirRobotAsk = MediaPaths.folder("robotask");

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
