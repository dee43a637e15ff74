/*
 * Plain value object for one row of the history table, passed between HistoryBeanSqlUtil and the
 * screens. Only the recognized text can change after construction, and a change reaches the
 * database only when the bean is given to add again.
 */
package com.zenmeza.ycxiaobu.Bean.SQL;

/**
 * 一条识别记录：historyID 是图片路径或新建的ID，type 为 "camera" 或 "full"，time 为保存时间。
 */
public class HistoryBean {

    private String historyID;
    private String type;
    private String ocrResult;
    private String time;

    public HistoryBean(String historyID, String type, String ocrResult, String time) {
        this.historyID = historyID;
        this.type = type;
        this.ocrResult = ocrResult;
        this.time = time;
    }

    public String getHistoryID() {
        return historyID;
    }

    public String getType() {
        return type;
    }

    public String getOcrResult() {
        return ocrResult;
    }

    public void setOcrResult(String ocrResult) {
        this.ocrResult = ocrResult;
    }

    public String getTime() {
        return time;
    }
}
