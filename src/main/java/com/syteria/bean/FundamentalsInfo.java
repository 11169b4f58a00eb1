/*
 * Holds a title, three strings (data, map, voldata), an ExtBean and a showChild flag. ExtBean
 * groups an AreaBean, a list of STipBean and a list of DeductionBean; AreaBean carries five
 * strings shaped like KTipBean without SR_TYPE. Every accessor only reads or assigns its field.
 */
package com.syteria.bean;

import java.util.List;

public class FundamentalsInfo {

    private String title;
    /**
     * Unlike in DeductionBean, data and voldata here are single strings, not lists.
     */
    private String data;
    private String map;
    private String voldata;
    private ExtBean ext;
    /**
     * Starts false and changes only through setShowChild; bean tools see the property as
     * "showChild" because the accessors are isShowChild and setShowChild.
     */
    private boolean isShowChild;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getVoldata() {
        return voldata;
    }

    public void setVoldata(String voldata) {
        this.voldata = voldata;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public boolean isShowChild() {
        return isShowChild;
    }

    public void setShowChild(boolean showChild) {
        isShowChild = showChild;
    }

    /**
     * Static nested classes, so ExtBean and AreaBean can be built without an outer instance.
     */
    public static class ExtBean {
        private AreaBean area;
        private List<STipBean> line;
        /**
         * Each jb entry is a full DeductionBean, with its own title, lists and Kconfig.
         */
        private List<DeductionBean> jb;

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public List<STipBean> getLine() {
            return line;
        }

        public void setLine(List<STipBean> line) {
            this.line = line;
        }

        public List<DeductionBean> getJb() {
            return jb;
        }

        public void setJb(List<DeductionBean> jb) {
            this.jb = jb;
        }

        public static class AreaBean {

            /**
             * Field names are upper case, and getters and setters repeat them exactly, as in
             * getCONTENT.
             */
            private String ID;
            private String CODE;
            private String SID;
            private String CONTENT;
            private String DT;

            public String getID() {
                return ID;
            }

            public void setID(String value) {
                this.ID = value;
            }

            public String getCODE() {
                return CODE;
            }

            public void setCODE(String value) {
                this.CODE = value;
            }

            public String getSID() {
                return SID;
            }

            public void setSID(String value) {
                this.SID = value;
            }

            public String getCONTENT() {
                return CONTENT;
            }

            public void setCONTENT(String value) {
                this.CONTENT = value;
            }

            public String getDT() {
                return DT;
            }

            public void setDT(String value) {
                this.DT = value;
            }
        }
    }
}
