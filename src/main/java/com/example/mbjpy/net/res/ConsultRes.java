package com.example.mbjpy.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Envelope for the consult detail: code, msg and succ report the outcome, obj carries the payload.
 */
public class ConsultRes {
    public int code;
    public String msg;
    /**
     * Primitive, so it defaults to false rather than null.
     */
    public boolean succ;
    public ConsultObj obj;

    /**
     * Serializable; its nested types, including GetPreCenterRes.GetPreCenterObj, are Serializable
     * too, so the whole graph serializes.
     */
    public static class ConsultObj implements Serializable {
        //问诊签名
        public ArrayList<String> customerSupportList;
        //问诊结束标记
        public boolean consultationEndedFlag;
        //问诊状态
        public String consultStatus;
        //处方到期通知
        public String prescriptionExpirationNotification;
        //医生信息
        public PatInfoObj docInfo;
        //患者信息
        public PatInfoObj patInfo;
        //购物车信息
        public GetPreCenterRes.GetPreCenterObj cartInfo;
        //问诊消息
        public ArrayList<ConsultMsgObj> consultMessageList;
    }

    //问诊消息
    public static class ConsultMsgObj implements Serializable {
        //消息id
        public String id;
        //消息可见类型 ALL 患者+医生 PATIENT 患者 DOCTOR 医生
        public String msgVisibleType;
        //问诊申请id
        public String consultId;
        //回复者类型 DOCTOR 医生 PATIENT 患者
        public String replierType;
        //回复内容
        public String replyContent;
        //回复内容类型 TEXT 文本 LINK 链接 IMAGE 图片 VIDEO 视频
        public String replyContentType;
        //回复时间
        public String replyTime;
        //消息级别 NORMAL 普通 EMERGENCY 紧急
        public String msgLevel;
        //创建者类型 DOCTOR PATIENT SYSTEM
        public String creatorType;
        //患者阅读时间
        public String readTime;
        //创建时间
        public String createTime;
        //问诊卡片
        public ConsultCardObj consultationCard;
        //开方卡片
        public PreObj prescriptionInfo;
        //医生卡片
        public DocCardObj docCard;
        //是否已读
        public boolean isRead;
    }

    /**
     * Doctor card on a message; years, volume and rating arrive as strings.
     */
    public static class DocCardObj implements Serializable {
        //医生头像
        public String docAvatar;
        //医生id
        public String docId;
        //医生名字
        public String docName;
        //医生职称
        public String docTitle;
        //从业年限
        public String serviceOfYears;
        //所属医院
        public String hosName;
        //所属科室
        public String deptName;
        //执业编号
        public String docCertificateNumber;
        //接诊量
        public String patientConsultationVolume;
        //好评率
        public String positiveRating;
        //是否显示 查看详情
        public boolean consultInfoShowFlag;
    }

    /**
     * Prescription card on a message; amount is a string, unlike the double prices in
     * GetPreCenterRes.
     */
    public static class PreObj implements Serializable {
        //处方编号
        public String prescriptionId;
        //患者姓名
        public String patientName;
        //处方名称
        public String recipe;
        //诊断
        public String diagnosis;
        //处方金额
        public String amount;
        //已加入购物车 购买
        public String recipeStatusLogo;
    }

    /**
     * Consult card on a message: symptoms, wanted drugs and images.
     */
    public static class ConsultCardObj implements Serializable {
        //症状描述
        public String descriptionOfSymptoms;
        //所需药品
        public String medicineDemand;
        //处方、检验单图片
        public ArrayList<String> prescriptionImages;
    }

    /**
     * Only avatar and name; used for both docInfo and patInfo.
     */
    public static class PatInfoObj implements Serializable {
        public String avatar;
        public String name;
    }
}
