/*
 * Data shapes for a list of orders grouped under an sTime string; there are no methods, and every
 * field is public and read or written directly. The top-level list holds OrderTimeListObj groups,
 * each group holds OrderListObj entries, and each entry has separate slots for OrganizationObj
 * details (demandOrderDetail, organizationOrderDetail) and PersonObj details (personOrderDetail).
 * Organization details nest four levels deep: OrganizationObj holds OrganizationServiceObj items,
 * which hold OrganizationServiceObj2 services, which hold OrganizationServiceObj3 sub-services.
 * MainOrderInfo and MainOrderSummary carry the main order's data and totals.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.LoginUserInfo;

import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.PersonRes;

public class GetNurseOrderListRes {
    public boolean succ;
    public String msg;
    public int code;
    /**
     * Null unless assigned, so iterating code must check it, and each inner list too.
     */
    public ArrayList<OrderTimeListObj> list;

    /**
     * One group of orders sharing the same sTime string; the group's own list holds the orders.
     */
    public static class OrderTimeListObj {
        public String sTime;
        public ArrayList<OrderListObj> list;
    }

    /**
     * demandOrderDetail and organizationOrderDetail share the OrganizationObj type, so the same
     * reading code works on either slot.
     */
    public static class OrderListObj {
        public String orderId;
        public String orderTypeLogoUrl;
        public OrganizationObj demandOrderDetail;//商家 机构
        public OrganizationObj organizationOrderDetail;//商家 机构
        public PersonObj personOrderDetail;//个人
        public String orderType;
        public String payProvider;
        public String invalidTime;
        /**
         * invalidSeconds is a String here but an int in OrganizationServiceObj and MainOrderInfo,
         * so logic shared across these types has to parse this one.
         */
        public String invalidSeconds;
        public String orderNumber;
        public String createTime;
        public String createDateDesc;
        public String status;
        public String statusDesc;
    }

    public static class PersonObj {
        public String loginUserId;
        public String id;
        public String orderNumber;
        public String name;
        public String status;
        /**
         * actualPayable is a double, while actualPayableChange and amountPayableChange are strings
         * set independently of it.
         */
        public double actualPayable;
        public String actualPayableChange;
        public String amountPayableChange;
        public String serviceName;
        public String isParentOrder;
        public String icon;
        public String logoIcon;
        public String serviceAddress;
        public String doorDate;//上门时间
        public String createTime;
        public int amount;
        public String addressId;
        public String isWelfareUser;
        public String freeFlag;
        public String freeMsg;
        public String freePrice;
        public String isOrderCatchShow;
        /**
         * A String, not a boolean, so compare its text, e.g. "true".equals(isAppointmentService),
         * which also yields false when the field is null.
         */
        public String isAppointmentService;//预约服务 true,false
        public String isMedicalTool;
        public String appointmentServiceShow;// 展示字样
        public GetOrderDetailsRes.GetOrderDetails homeOrderVo;
    }

    /**
     * This mainOrderInfo and the mainOrderInfo on each OrganizationServiceObj are separate
     * references; nothing here makes them point to the same object.
     */
    public static class OrganizationObj {
        public ArrayList<OrganizationServiceObj> orderDetailList;
        public MainOrderInfo mainOrderInfo;
    }

    public static class OrganizationServiceObj {
        public String classificationId;
        public String nurseId;
        public String classificationName;
        public String orderNumber;
        public boolean canRefundFlag;
        public String businessType;
        public String icon;
        public String logoIcon;
        public int invalidSeconds;
        public String orderId;
        public ArrayList<OrganizationServiceObj2> detailList;
        public String mainOrderId;//总单号
        public String mainOrderNumber;
        /**
         * Same MainOrderSummary type as MainOrderInfo.summaryEntity, so totals can appear both
         * here and under mainOrderInfo.
         */
        public MainOrderSummary summaryEntity;//总单数据
        public MainOrderInfo mainOrderInfo;
        public LoginUserInfo nurseInfo;//医护人员信息
        public String payChannel;
        public String status;
        public String statusDesc;
    }

    /**
     * Implements Serializable, so Java serialization of an instance also needs every non-null
     * object in its fields to be serializable. That includes PersonRes.PersonDetails,
     * GetToolsRes.ToolsDetails and the OrganizationServiceObj3 list.
     */
    public static class OrganizationServiceObj2 implements Serializable {
        public String serviceId;
        public String serviceName;
        public String icon;
        public String logoIcon;
        public String description;
        public ArrayList<String> imageUrls;
        public boolean canRefundFlag;
        public PersonRes.PersonDetails userInfo;
        public ArrayList<PersonRes.PersonDetails> userInfoList;
        /**
         * Spelled evaluatonFlag, and code that reads it must use that spelling.
         */
        public String evaluatonFlag;
        public String isTransportService;
        public ArrayList<GetToolsRes.ToolsDetails> optionConsumeList;
        public ArrayList<GetToolsRes.ToolsDetails> selectedConsumeList;
        public double actuallyFee;//实收
        public double payableFee;//应收
        public double deductionFee;//减免费
        public String refundFlag;
        public double consumeFee;
        public double sampleDeliveryFee;

        public ArrayList<OrganizationServiceObj3> detailServiceList;
    }

    /**
     * Leaf of the service tree: it has the same kind of fee and consumable fields as
     * OrganizationServiceObj2 but no further list of children.
     */
    public static class OrganizationServiceObj3 implements Serializable {
        public String description;
        public ArrayList<String> imageUrls;
        public boolean canRefundFlag;
        public double actuallyFee;//实收
        public double payableFee;//应收
        public double deductionFee;//减免费
        public double consumeFee;//耗材费
        public double sampleDeliveryFee;//配送费
        public String refundFlag;
        public ArrayList<GetToolsRes.ToolsDetails> optionConsumeList;
        public ArrayList<GetToolsRes.ToolsDetails> selectedConsumeList;
        public String isTransportService;
        public PersonRes.PersonDetails userInfo;
    }

    //总订单汇总
    public static class MainOrderSummary {
        public int totalUser;
        public int totalService;
        public int totalOrder;
        public double totalServiceFee;
        public double totalConsumeFee;
        /**
         * GetRequirementListRes and GetInstitutionRes are used unqualified and without an import,
         * so they resolve to classes in this same package.
         */
        public GetRequirementListRes.FeeEntity couponFeeInfo;
        public GetRequirementListRes.FeeEntity integralFeeInfo;
        public GetRequirementListRes.FeeEntity sampleDeliveryFeeInfo;
        public GetRequirementListRes.FeeEntity urgentFeeInfo;
        public GetRequirementListRes.FeeEntity distanceFeeInfo;
        public double actuallyAmount;//实收
        public double payableAmount;//应收
        public double deductionAmount;//减免费
        public String refundFlag;
    }

    public static class MainOrderInfo {
        public String orderId;
        public String orderNumber;
        public String orderType;
        public String status;
        public String statusDesc;
        public int invalidSeconds;
        public String invalidTime;
        public String createTime;
        public String businessType;
        public String businessTypeLogoUrl;
        public boolean canRefundFlag;
        public GetInstitutionRes.GetInstitutionObj postStationVo;//配送站点
        public AddressListRes.AddressDetails addressInfo;
        public String doorDateDesc;//上门
        public MainOrderSummary summaryEntity;
    }

}
