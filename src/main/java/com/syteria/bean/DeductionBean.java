/*
 * Holds a title, four lists of strings (data, voldata, kdata, kwidth) and a Kconfig with five more
 * string lists; accessors only read or assign the fields.
 */
package com.syteria.bean;

import java.util.List;

public class DeductionBean {
    private String title;
    /**
     * List entries are strings, so any numeric values need parsing by the reader.
     */
    private List<String> data;
    private List<String> voldata;
    private List<String> kdata;
    private List<String> kwidth;
    private Kconfig kconfig;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Getters return the stored list itself, not a copy.
     */
    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public List<String> getVoldata() {
        return voldata;
    }

    public void setVoldata(List<String> voldata) {
        this.voldata = voldata;
    }

    public List<String> getKdata() {
        return kdata;
    }

    public void setKdata(List<String> kdata) {
        this.kdata = kdata;
    }

    public List<String> getKwidth() {
        return kwidth;
    }

    public void setKwidth(List<String> kwidth) {
        this.kwidth = kwidth;
    }

    public Kconfig getKconfig() {
        return kconfig;
    }

    public void setKconfig(Kconfig kconfig) {
        this.kconfig = kconfig;
    }

    /**
     * Kconfig is an inner class, not static: creating one in code needs an enclosing instance, as
     * in deduction.new Kconfig(), and each instance keeps a reference to that DeductionBean.
     */
    public class Kconfig {
        /**
         * Each of k_step, r_area, s_area, r_line and s_line stays null until set, so readers must
         * check before iterating.
         */
        private List<String> k_step;
        private List<String> r_area;
        private List<String> s_area;
        private List<String> r_line;
        private List<String> s_line;

        public List<String> getS_line() {
            return s_line;
        }

        public void setS_line(List<String> s_line) {
            this.s_line = s_line;
        }

        public List<String> getR_line() {
            return r_line;
        }

        public void setR_line(List<String> r_line) {
            this.r_line = r_line;
        }

        public List<String> getS_area() {
            return s_area;
        }

        public void setS_area(List<String> s_area) {
            this.s_area = s_area;
        }

        public List<String> getR_area() {
            return r_area;
        }

        public void setR_area(List<String> r_area) {
            this.r_area = r_area;
        }


        public List<String> getK_step() {
            return k_step;
        }

        public void setK_step(List<String> k_step) {
            this.k_step = k_step;
        }
    }


}
