package com.example.mbjpy.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 保存建议或反馈的请求实体类
 */
public class BJPYSaveAdviceReq extends MBaseReq {
    //用户id
    public String loginUserId;
    //反馈业务类型	1问诊 2配送
    public String businessType;
    //问题类型	字典：联系方式错误、地址信息错误、支持医院……
    public String questionType;
    //反馈内容	最大1000字
    public String feedbackContent;
    //反馈图片
    public ArrayList<String> feedbackPicList;


}
