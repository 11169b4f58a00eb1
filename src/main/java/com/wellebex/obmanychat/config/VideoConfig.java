/*
 * Plain mutable holder for video call settings and status values. The constructor sets defaults:
 * empty strings for server, user and statement; zero for status, error, network type, offset, mute
 * flags, speaker mode and volume; and fixed nonzero values for the rest. No field is checked or
 * constrained, so callers may assign any value after construction.
 */
package com.wellebex.obmanychat.config;

public class VideoConfig {

    public boolean enabled;
    public int retryCount;


    public String serverIp;
    public String userName;
    public String statement;
    public int frameRate;


    public int statusCode;
    public  int errorCode;


    public int bitrate;
    public  int queueSize;
    public int maxRetries;


    public int audioMode;
    public int videoMode;
    public  int networkType;


    public int scrollOffset;
    public int reconnectDelay;


    public  int sampleRate;

    public int logLevel;

    public int micMuted;
    public int cameraMuted;
    public int resolution;
    public int speakerMode;
    public int recordMode;
    public int volume;
    public int pageSize;

    /**
     * enabled and retryCount are not assigned here, so they keep the Java defaults of false and 0.
     */
    public VideoConfig() {
                this.serverIp = "";
                this.userName = "";
                this.statement = "";
                this.frameRate = 1;


                this.statusCode = 0;
                this.errorCode = 0;


                this.bitrate = 100000;
                this.queueSize = 10;
                this.maxRetries = 3;


                this.audioMode = 1;
                this.videoMode = 1;
                this.networkType = 0;


                this.logLevel = 3;


                this.sampleRate = 3;
                this.scrollOffset = 0;
                this.reconnectDelay = 3;
             this.micMuted = 0;
             this.cameraMuted = 0;
             this.resolution = 1;
             this.speakerMode = 0;
             this.recordMode = 1;
             this.volume = 0;

             this.pageSize = 5;
    }
}
