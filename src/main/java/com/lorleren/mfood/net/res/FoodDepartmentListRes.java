/*
 * Flat department list. Each entry carries pid and hasChild as Strings, so callers have to rebuild
 * any tree by matching those fields.
 */
package com.lorleren.mfood.net.res;

import java.util.ArrayList;

public class FoodDepartmentListRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArrayList<FoodDepartmentObj> list;

    public static class FoodDepartmentObj {
        public String departCode;
        public String id;
        public String hasChild;
        public String pid;
        public String sysOrgCode;
        public String departType;
        public String name;
    }
}
