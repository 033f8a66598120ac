/*
 * Label response that carries a top-level list of labels, each with an id, a name and an icon
 * address, rather than an obj wrapper.
 */
package com.example.mbjpy.net.res;

import java.util.ArrayList;

/**
 * 获取患者端首页与科普栏目分类标签的响应实体类
 */
public class GetLabelsRes {
    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<LabelObj> list;

    public static class LabelObj {
        //ID
        public String id;
        //标签名字
        public String name;
        //标签图表地址
        public String iconUrl;
    }

}
