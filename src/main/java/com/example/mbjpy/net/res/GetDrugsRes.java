/*
 * Response for a paged drug list. Each DrugsObj carries product data together with its
 * questionnaire (QSObj options and answers), health indicators whose options hold a selectFlag,
 * past diagnoses, and previously saved answers as VarifyQsReq.AnswerObj. The nested types that
 * travel with a drug are Serializable; the page wrapper GetDrugsObj is not.
 */
package com.example.mbjpy.net.res;

import com.example.mbjpy.net.req.VarifyQsReq;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDrugsRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetDrugsObj obj;

    public static class GetDrugsObj {
        public ArrayList<DrugsObj> dataList;
        public int amout;
        /**
         * Read with GetDrugsReq.pageNum for paging: true means no further page follows.
         */
        public boolean lastPage;
    }

    /**
     * The price arrives twice, as the string price and as the double sellPrice.
     */
    public static class DrugsObj implements Serializable {
        //药品id
        public String drugsId;
        //医院id
        public String drugHosId;
        //一级分类
        public String classificationId;
        //名称
        public String name;
        //售价
        public String price;
        //售价
        public double sellPrice;
        //单位
        public String unitName;
        //图标
        public String iconUrl;
        //详情html5
        public String detailHtml5;
        //是否缺货	true缺货 false未缺货
        public boolean outOfStock;
        //所需资料 问卷
        public ArrayList<QSObj> questionList;
        //检测指标
        public ArrayList<DrugsQsObj> healthInfoList;
        //既往诊断
        public ArrayList<String> diagnosedDiseaseList;
        //已选 健康资料
        public ArrayList<String> healthInfoListSelect;
        //保存的回答
        public ArrayList<VarifyQsReq.AnswerObj> answerList;
    }

    public static class DrugsQsObj implements Serializable {
        //指标名字
        public String name;
        //选项
        public ArrayList<HealthInfoObj> itemList;
    }

    /**
     * Each indicator in DrugsQsObj groups these options, and selectFlag marks the ones already
     * chosen.
     */
    public static class HealthInfoObj implements Serializable {
        //指标名字
        public String optionName;
        //指标值
        public String optionValue;
        //是否选中
        public boolean selectFlag;
    }

    /**
     * questionType "1" allows one pick from questionList and "2" allows several. answerList holds
     * the picks as the same strings as the options, for example ["是"] out of ["是","否"].
     */
    public static class QSObj implements Serializable {
        //问题
        public String questionTitle;
        //问题类型	1单选 2多选
        public String questionType;
        //问题id
        public String qaId;
        //问题选项	["是","否"]
        public ArrayList<String> questionList;
        //回答	["是"]
        public ArrayList<String> answerList;
    }
}
