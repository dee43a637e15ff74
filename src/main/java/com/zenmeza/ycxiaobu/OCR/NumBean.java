/*
 * Immutable pair of a day string and its recognition count, read through getters only.
 */
package com.zenmeza.ycxiaobu.OCR;

/**
 * 某一天的识别次数，以 JSON 存到外部存储
 */
public class NumBean {

    private String day;
    private int num;

    public NumBean(String day, int num) {
        this.day = day;
        this.num = num;
    }

    public String getDay() {
        return day;
    }

    public int getNum() {
        return num;
    }
}
