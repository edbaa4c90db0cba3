/*
 * Process-wide static fields that let screens pass values to each other. Any code can read or
 * overwrite them, and a value stays until it is replaced.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;

public final class CommonUtil {
    public static ArrayList<SelectImage2> images = new ArrayList<>(); // 暂存图片数据

    // "保存到本地"界面  1 ：我的饮食计划 ；2 ：收藏的饮食计划(便于区分饮食计划成功界面处理对应逻辑）
    public static int                       fromtype = 0;

    // 帖子介绍界面  //话题名称
    public static String topicName = "";
    public static String topicId = "";
    // 话题的界面返回标志
    public static boolean isScroll = false;

    // 收藏的饮食计划界面  //所有饮食计划的列表id
    public static String collectId = "";

    // 搜索界面
    public static String search = ""; //搜索 数据


    /**
     * Plain decimal text of num, for example -5 becomes "-5".
     */
    public static String getNumString(int num) {
        return String.valueOf(num);
    }
}
