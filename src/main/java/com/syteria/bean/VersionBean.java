/*
 * Extends AhQuote with one app release record: ID, names, version, size, update time, download
 * address, info text, force flag, platform type and version code. All are Strings with plain
 * accessors, so deciding whether an update is newer or forced is left to the caller.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;

    public class VersionBean extends AhQuote {
        //ID
        private String ID ;

        //APP 名称
        private String APP_NAME ;

        //MPAAS 打包 name
        private String PACK_NAME ;

        //APP 版本
        private String VERSION ;

        //APP 大小
        private String APP_SIZE ;

        //APP时间
        private String UPDATE_TIME ;

        //下载地址
        private String DOWNLOAD_URL ;

        //APP INFO
        private String APP_INFO ;

        //是否强制更新
        private String FORCE; //0(不强制) 1（强制）

        //app类型
        private String TYPE; //iOS  Android

        /**
         * Has no comment; like VERSION it is text, so comparing two values as Strings misorders
         * them, for example "10" sorts before "9".
         */
        private String VERSION_CODE;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getAPP_NAME() {
            return APP_NAME;
        }

        public void setAPP_NAME(String APP_NAME) {
            this.APP_NAME = APP_NAME;
        }

        public String getPACK_NAME() {
            return PACK_NAME;
        }

        public void setPACK_NAME(String PACK_NAME) {
            this.PACK_NAME = PACK_NAME;
        }

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public String getAPP_SIZE() {
            return APP_SIZE;
        }

        public void setAPP_SIZE(String APP_SIZE) {
            this.APP_SIZE = APP_SIZE;
        }

        public String getUPDATE_TIME() {
            return UPDATE_TIME;
        }

        public void setUPDATE_TIME(String UPDATE_TIME) {
            this.UPDATE_TIME = UPDATE_TIME;
        }

        public String getDOWNLOAD_URL() {
            return DOWNLOAD_URL;
        }

        public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
            this.DOWNLOAD_URL = DOWNLOAD_URL;
        }

        public String getAPP_INFO() {
            return APP_INFO;
        }

        public void setAPP_INFO(String APP_INFO) {
            this.APP_INFO = APP_INFO;
        }

        /**
         * Per the field comment, "0" means not forced and "1" means forced; the getter returns any
         * other value unchanged, so callers need a default.
         */
        public String getFORCE() {
            return FORCE;
        }

        public void setFORCE(String FORCE) {
            this.FORCE = FORCE;
        }

        /**
         * Returns the platform text, iOS or Android by the field comment; String.equals is
         * case-sensitive, so "ios" would not match "iOS".
         */
        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getVERSION_CODE() {
            return VERSION_CODE;
        }

        public void setVERSION_CODE(String VERSION_CODE) {
            this.VERSION_CODE = VERSION_CODE;
        }
    }
