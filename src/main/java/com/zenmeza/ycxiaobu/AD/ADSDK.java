package com.zenmeza.ycxiaobu.AD;

/**
 * 应用标识。广告SDK本身不在这个构建里，这里只保留它给出的应用标识。
 */
public class ADSDK {

    //应用标识，用于本地计数文件名
    public static String appFlag = "ycxiaobu";
}
