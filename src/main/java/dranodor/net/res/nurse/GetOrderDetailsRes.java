/*
 * Read-only model of one home-care order's detail reply: code and msg wrap a GetOrderDetails
 * holding status, pricing, patient, service, consumables, attachments, rewards, payment catches
 * and a nurse link. Most fields are private with getters only, so values come from
 * reflection-based parsing, and homeClassificationDetailVo is the one field with a setter. Nested
 * types from sibling response classes such as ToolDetailsRes and PersonRes are reused rather than
 * redeclared.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.res.PneumoniaRes;

public class GetOrderDetailsRes implements Serializable {
    private int code;
    private String msg;
    private GetOrderDetailsRes.GetOrderDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null if the reply had no obj, so check it before reading any order field.
     */
    public GetOrderDetailsRes.GetOrderDetails getObj() {
        return obj;
    }

    public static class GetOrderDetails implements Serializable {
        /**
         * Status and its display text arrive separately; yes/no flags such as
         * isAppointmentService, isWelfareUser and isTransportService are strings, not booleans, so
         * compare them by value.
         */
        private String status;
        private String isAppointmentService;
        private String isWelfareUser;
        private String isTransportService;
        private String transportServiceName;
        private String transportPrice;
        /**
         * amount is an int while the other prices are strings, so the two forms need different
         * handling.
         */
        private int amount;
        private String statusText;
        /**
         * Countdown seconds are an int here but a String in OrderCatch and in GetOrderListRes
         * rows.
         */
        private int remainingSeconds;
        private String serviceName;
        /**
         * Service detail typed from NurseServiceTypeRes, shared with that response class.
         */
        private NurseServiceTypeRes.AllService.ServiceDetails homeClassificationDetailVo;
        private String phone;
        private String serviceAddress;
        private String doorDateStr;
        /**
         * Patient record typed from PersonRes; the flat strings sex, patientName and age are kept
         * alongside it.
         */
        private PersonRes.PersonDetails homePatient;
        private String sex;
        private String patientName;
        private String age;
        private String dicValue;
        private String diseaseName;
        /**
         * Consumables already on the order and those still available share the
         * ToolDetailsRes.Details type.
         */
        private ArrayList<ToolDetailsRes.Details> homeOrderConsumablesList;
        private String isMedicalTool;
        /**
         * Fields ending in Change are strings, so parse them before any sum or comparison.
         */
        private String consumablePriceChange;
        private ArrayList<ToolDetailsRes.Details> availableConsumablesList;
        private String description;
        private String packagePriceChange;
        private String createTimeStr;
        private String orderNumber;
        private String distancePriceChange;
        private String urgentFeeChange;
        /**
         * Attachment list, where each entry holds only a file URL.
         */
        private ArrayList<GetOrderDetailsRes.GetOrderDetails.ImageDetails> sysAttachmentList;
        /**
         * Payment catch entries, each with its own status, amount text, countdown and reason.
         */
        private ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> homeOrderConsumableCatchList;
        private ArrayList<RewardOrderRes> homeRewardOrderList;
        /**
         * Typed from PneumoniaRes.PneumoniaObj, shared with that response class.
         */
        private PneumoniaRes.PneumoniaObj pneumoniaInfo;
        private String id;
        /**
         * Public and also exposed through getActualPayableChange, so it can be read or overwritten
         * directly.
         */
        public String actualPayableChange;
        private String freeFlag;
        private String amountPayableChange;
        private String freePrice;
        private String freeMsg;
        /**
         * Only the nurse id is modeled in NurseVo.
         */
        private GetOrderDetailsRes.GetOrderDetails.NurseVo homeNurseVo;
        private String addressId;
        /**
         * A second countdown in seconds, separate from remainingSeconds; both default to 0 when
         * absent.
         */
        private int invalidSeconds;

        public String getStatus() {
            return status;
        }

        public String getIsAppointmentService() {
            return isAppointmentService;
        }

        public String getIsWelfareUser() {
            return isWelfareUser;
        }

        public String getIsTransportService() {
            return isTransportService;
        }

        public String getTransportServiceName() {
            return transportServiceName;
        }

        public String getTransportPrice() {
            return transportPrice;
        }

        public int getAmount() {
            return amount;
        }

        public String getStatusText() {
            return statusText;
        }

        public int getRemainingSeconds() {
            return remainingSeconds;
        }

        public String getServiceName() {
            return serviceName;
        }

        public NurseServiceTypeRes.AllService.ServiceDetails getHomeClassificationDetailVo() {
            return homeClassificationDetailVo;
        }

        /**
         * Lets a caller replace the service detail after parsing; no other field here can be set.
         */
        public void setHomeClassificationDetailVo(NurseServiceTypeRes.AllService.ServiceDetails homeClassificationDetailVo) {
            this.homeClassificationDetailVo = homeClassificationDetailVo;
        }

        public String getPhone() {
            return phone;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public String getDoorDateStr() {
            return doorDateStr;
        }

        public PersonRes.PersonDetails getHomePatient() {
            return homePatient;
        }

        public String getSex() {
            return sex;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getAge() {
            return age;
        }

        public String getDicValue() {
            return dicValue;
        }

        public String getDiseaseName() {
            return diseaseName;
        }

        public ArrayList<ToolDetailsRes.Details> getHomeOrderConsumablesList() {
            return homeOrderConsumablesList;
        }

        public String getIsMedicalTool() {
            return isMedicalTool;
        }

        public String getConsumablePriceChange() {
            return consumablePriceChange;
        }

        public ArrayList<ToolDetailsRes.Details> getAvailableConsumablesList() {
            return availableConsumablesList;
        }

        public String getDescription() {
            return description;
        }

        public String getPackagePriceChange() {
            return packagePriceChange;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getDistancePriceChange() {
            return distancePriceChange;
        }

        public String getUrgentFeeChange() {
            return urgentFeeChange;
        }

        /**
         * Returns the stored list itself or null; no empty list is created for any list getter
         * here.
         */
        public ArrayList<GetOrderDetailsRes.GetOrderDetails.ImageDetails> getSysAttachmentList() {
            return sysAttachmentList;
        }

        public ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> getHomeOrderConsumableCatchList() {
            return homeOrderConsumableCatchList;
        }

        public ArrayList<RewardOrderRes> getHomeRewardOrderList() {
            return homeRewardOrderList;
        }

        public PneumoniaRes.PneumoniaObj getPneumoniaInfo() {
            return pneumoniaInfo;
        }

        public String getId() {
            return id;
        }

        public String getActualPayableChange() {
            return actualPayableChange;
        }

        public String getFreeFlag() {
            return freeFlag;
        }

        public String getAmountPayableChange() {
            return amountPayableChange;
        }

        public String getFreePrice() {
            return freePrice;
        }

        public String getFreeMsg() {
            return freeMsg;
        }

        public GetOrderDetailsRes.GetOrderDetails.NurseVo getHomeNurseVo() {
            return homeNurseVo;
        }

        public String getAddressId() {
            return addressId;
        }

        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        /**
         * One payment catch entry; remainingSeconds is a String here, so parse it before counting
         * down.
         */
        public static class OrderCatch implements Serializable {
            private String payStatus;
            private String id;
            private String payMoneyChange;
            private String remainingSeconds;
            private String payStatusText;
            /**
             * Public with no getter, so callers read payProvider directly.
             */
            public String payProvider;
            private String reason;

            public String getPayStatus() {
                return payStatus;
            }

            public String getId() {
                return id;
            }

            public String getPayMoneyChange() {
                return payMoneyChange;
            }

            public String getRemainingSeconds() {
                return remainingSeconds;
            }

            public String getPayStatusText() {
                return payStatusText;
            }

            public String getReason() {
                return reason;
            }
        }

        /**
         * Wraps one attachment's file URL, read-only.
         */
        public static class ImageDetails implements Serializable {
            private String attaFileUrl;

            public String getAttaFileUrl() {
                return attaFileUrl;
            }
        }

        /**
         * Exposes only a public id, read directly.
         */
        public static class NurseVo implements Serializable {
            public String id;
        }
    }
}
