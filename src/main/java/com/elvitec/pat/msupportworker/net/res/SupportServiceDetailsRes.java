/*
 * Response for one service item's detail page. obj holds the item, the option lists for demands,
 * chronic illnesses and self-care, recent evaluations, the protocol link, day and level choices,
 * skills and service hours. DetailVo also stores the user's picks and travels inside SaveOrderReq,
 * and several nested types are reused by GetOrderDetailsRes. Every nested class is Serializable,
 * so the whole detail can be written into a Bundle intact.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务项目详情（smarthos.carer.classification.detail）
 */
public class SupportServiceDetailsRes {
    public int code;
    public String msg;
    public DetailObj obj;

    /**
     * detailDemand, detailIllness and detailSalf all share the ServiceDetailsListObj type.
     */
    public static class DetailObj implements Serializable {
        public DetailVo detailVo;
        public ServiceDetailsListObj detailDemand;//需求
        public ServiceDetailsListObj detailIllness;//慢性病
        public ServiceDetailsListObj detailSalf;//自理能力
        public CarerOrderEvaluateEntity carerOrderEvaluateEntity;
        public ServiceProtocalEntity carerServiceProtocalEntity;
        public ServiceDayEntity carerServiceDayEntity;
        public ServiceStarEntity carerServiceStarEntity;
        public CarerSkillEntity carerSkillEntity;
        public ServiceHour serviceHour;
    }

    /**
     * 服务项目；页面把选择结果也记在这里，随 SaveOrderReq 传到确认下单
     */
    public static class DetailVo implements Serializable {
        /**
         * Holds both the server's item data and, further down, the page's selection state.
         */
        public String id;
        public String companyId;
        public String serviceName;
        public String serviceIcon;
        public String serviceNumberMessgae;
        public String servicePrice;
        /**
         * An int, so it is 0 when unset, while servicePrice stays text.
         */
        public int serviceDay;//月嫂最少服务天数
        public String serviceTypeValue;//1 护工 2 月嫂
        public String type;//1 按月
        public String h5Introduction;
        public String serviceProtocalUrl;
        public ArrayList<ServiceDayEntityDetail> serviceDayList;
        //==== 选择结果 ====
        public String orderPrice;
        public String orderPriceStr;
        public String mChoosedSelf;
        public ArrayList<String> diseaseList;
        public ArrayList<String> requirementList;
        public ArrayList<String> skillList;
        public String serviceStar;
    }

    /**
     * A section title plus three option lists, all of element type ServiceDetailsObj.
     */
    public static class ServiceDetailsListObj implements Serializable {
        public String titleName;
        public ArrayList<ServiceDetailsObj> carerDemandList;
        public ArrayList<ServiceDetailsObj> carerIllnessVoList;
        public ArrayList<ServiceDetailsObj> carerSalfEntityList;
    }

    /**
     * 需求、慢性病、自理能力的选项
     */
    public static class ServiceDetailsObj implements Serializable {
        /**
         * Has one name field for each kind of option, so display code must read the name that
         * matches the list the entry came from; isChecked is false by default.
         */
        public String id;
        public String demandName;
        public String illnessName;
        public String salfName;
        public boolean isChecked;
    }

    public static class CarerOrderEvaluateEntity implements Serializable {
        public ArrayList<EvaluateEntity> orderEvaluateList;
    }

    /**
     * 一条评价
     */
    public static class EvaluateEntity implements Serializable {
        /**
         * EvaluateAdapter parses star as a float and shows 0 stars when parsing fails, e.g. for
         * null or "abc".
         */
        public String id;
        public String userName;
        public String content;
        public String evaluateTime;
        public String star;
    }

    public static class ServiceProtocalEntity implements Serializable {
        public String serviceProtocalUrl;
    }

    public static class ServiceDayEntity implements Serializable {
        public ArrayList<ServiceDayEntityDetail> serviceDayList;
    }

    /**
     * 月嫂服务天数选项
     */
    public static class ServiceDayEntityDetail implements Serializable {
        /**
         * Kept as a string even where it names a number of days.
         */
        public String dicValue;
    }

    public static class ServiceStarEntity implements Serializable {
        public ArrayList<ServiceStarEntityDetail> carerMaternityLevelVoList;
    }

    /**
     * 月嫂星级
     */
    public static class ServiceStarEntityDetail implements Serializable {
        /**
         * StarAdapter shows starName; GetOrderDetailsRes reuses this type for the order's chosen
         * level.
         */
        public String id;
        public String starName;
        public String aliasName;
        public String description;
        public String price;
    }

    public static class CarerSkillEntity implements Serializable {
        public ArrayList<ServiceSkills> skillList;
    }

    /**
     * 月嫂特长
     */
    public static class ServiceSkills implements Serializable {
        /**
         * Reused by GetOrderDetailsRes.carerOrderSkillList; isChecked is false by default.
         */
        public String id;
        public String skillName;
        public boolean isChecked;
    }

    public static class ServiceHour implements Serializable {
        /**
         * Holds a title and an hours value, both as text.
         */
        public String titleName;
        public String serviceHour;
    }
}
