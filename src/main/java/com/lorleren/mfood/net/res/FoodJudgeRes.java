/*
 * Paged review response: FoodJudgeObj reports lastPage and pageNum, and each FoodJudgeObjDe entry
 * holds one review.
 */
package com.lorleren.mfood.net.res;

import java.util.ArrayList;

public class FoodJudgeRes {
    public int code;
    public boolean succ;
    public String msg;
    public FoodJudgeObj obj;

    public static class FoodJudgeObj {
        public boolean lastPage;
        public String pageNum;
        public ArrayList<FoodJudgeObjDe> resultList;
    }
public static class FoodJudgeObjDe{
   public  String updateTime;
   public  String orderId;
   /**
    * score arrives as a String, unlike the int score that FoodAddJudgeReq.FoodAddJudge sends, so
    * it must be parsed before any numeric use.
    */
   public  String score;
   public  String content;
   public  String createTime;
   public  String userName;
   public  String imgPaths;
   public  String userPhone;
   public  String orderNo;
   public  String menuWeekId;
   public  String commentType;
   public  String busMenuId;
}
}
