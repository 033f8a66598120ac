/*
 * Holds a service requirement for one address and visit date. The top object lists services by
 * classification, each classification lists its service details, and each detail lists patients
 * with their own fees, welfare info and chosen consumables. A summary gives the distance fee, the
 * urgent fee and the total. GetTeamRequirementListRes reuses several of these nested types.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;

public class GetRequirementListRes implements Serializable {
    public int code;
    public GetRequirementListRes.GetRequirementListObj obj;

    /**
     * A fee breakdown used both for a whole service detail and for each patient; every amount is a
     * double.
     */
    public static class AllPayFeeEntity implements Serializable {
        public double payableAmount;
        public double deductionAmount;
        public double sampleDeliveryFee;
        public double actuallyAmount;
        public double consumeFee;
    }

    /**
     * Holds two flags: whether the sample-delivery choice is shown and whether it is selected.
     */
    public static class DeliveryEntity implements Serializable {
        public boolean show;
        public boolean selected;
    }

    /**
     * Used twice in PatientInfos, as welfareInfo and as enjoyOldHealthInfo; surplusNumber is text,
     * not a number.
     */
    public static class EnjoyOldHealthInfo implements Serializable {
        public String surplusNumber;
        public boolean flag;
    }

    /**
     * Describes one extra fee: whether to show it, the unit fee and the total.
     */
    public static class FeeEntity implements Serializable {
        public boolean show;
        public double fee;
        public double totalFee;
    }

    public static class GetRequirementListObj implements Serializable {
        public String demandId;
        public AddressListRes.AddressDetails addressInfo;
        public String doorDateDesc;
        /**
         * Primitive flag, so it reads false when absent.
         */
        public boolean exist;
        public String doorDate;
        /**
         * Totals for the whole requirement, kept separate from each service detail's payInfo.
         */
        public GetRequirementListRes.RequirementSummaryEntity summaryEntity;
        public ArrayList<GetRequirementListRes.ServiceObj> serviceList;
    }

    /**
     * One patient's entry inside a service detail.
     */
    public static class PatientInfos implements Serializable {
        public PersonRes.PersonDetails homePatient;
        public GetRequirementListRes.EnjoyOldHealthInfo welfareInfo;
        public String diseaseDesc;
        public GetRequirementListRes.AllPayFeeEntity payInfo;
        public String userServiceId;
        public GetRequirementListRes.DeliveryEntity sampleDeliveryInfo;
        public ArrayList<String> imageUrls;
        public ArrayList<GetToolsRes.ToolsDetails> optionConsumablesList;
        /**
         * Same type as welfareInfo, but a separate field with its own value.
         */
        public GetRequirementListRes.EnjoyOldHealthInfo enjoyOldHealthInfo;
    }

    public static class RequirementSummaryEntity implements Serializable {
        public GetRequirementListRes.FeeEntity totalDistanceFee;
        public GetRequirementListRes.FeeEntity totalUrgentFee;
        public double actuallyAmount;
    }

    /**
     * One service under a classification; patientList holds plain person records, while userList
     * holds per-patient entries with fees.
     */
    public static class ServiceDetailsObj implements Serializable {
        public ArrayList<PersonRes.PersonDetails> patientList;
        public NurseServiceTypeRes.AllService.ServiceDetails classificationDetailVo;
        public String diseaseDesc;
        public GetRequirementListRes.AllPayFeeEntity payInfo;
        public String organizationServiceId;
        public GetRequirementListRes.DeliveryEntity sampleDeliveryInfo;
        public ArrayList<String> imageUrls;
        public ArrayList<GetToolsRes.ToolsDetails> optionConsumablesList;
        public ArrayList<GetRequirementListRes.PatientInfos> userList;
    }

    /**
     * One classification together with its service details.
     */
    public static class ServiceObj implements Serializable {
        public NurseServiceTypeRes.AllService classificationVo;
        public ArrayList<GetRequirementListRes.ServiceDetailsObj> serviceDetailList;
    }
}
