package com.syteria.utils.media;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice question at a time as AMR into a folder (the first caller's, else the robot
 * folder); getFilePath gives the last recording.
 */
public class AudioRecordManager {
    private static AudioRecordManager instance;
    private final String dir;
    private MediaRecorder recorder;
    private String filePath;

    private AudioRecordManager(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioRecordManager getInstance(String dir) {
        if (instance == null) {
            instance = new AudioRecordManager(dir == null ? Constants.dirRobotAsk : dir);
        }
        return instance;
    }

    /** Starts a new recording; false when the microphone cannot be used. */
    public boolean start() {
        release();
        filePath = new File(dir, "ask" + System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            release();
            return false;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any sound was taken: the file is unusable
                Constants.deleteFile(filePath);
                filePath = null;
            }
        }
        release();
    }

    /** Drops the last recording. */
    public void cancel() {
        release();
        Constants.deleteFile(filePath);
        filePath = null;
    }

    public String getFilePath() {
        return filePath;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
