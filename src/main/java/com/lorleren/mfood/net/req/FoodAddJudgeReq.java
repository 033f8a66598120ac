/*
 * Request that submits reviews for an order: one FoodAddJudge per menu item goes into
 * menuCommentVOList, next to the order and sub-order identifiers.
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.ui.event.ConstantsFood;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class FoodAddJudgeReq extends MBaseReq {
    public FoodAddJudgeReq() {
        super();
        source= ConstantsFood.SOURSE;
    }
    public String orderSource="android";
    public String orderNo;
    public String loginUserId;
    public ArrayList<FoodAddJudge> menuCommentVOList;
    public String orderId;
    public String subOrderId;
    /**
     * One review entry. score is a plain int and nothing here limits its range.
     */
    public static class FoodAddJudge {
        public String content;
        public int score;
        public String imgPaths;
        public String busMenuId;
        public String menuWeekId;

    }
}
