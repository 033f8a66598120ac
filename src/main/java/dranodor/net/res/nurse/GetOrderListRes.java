/*
 * Read-only envelope of order lists grouped under a creation-time string: obj is a list of groups,
 * each holding its SunOrderList rows. Fields are private with getters only, so they are filled by
 * reflection-based parsing, and the list getters may return null.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetOrderListRes implements Serializable {
    private int code;
    /**
     * Unlike GetOrderDetailsRes, there is no msg field here; only code and the group list are
     * kept.
     */
    private ArrayList<GetOrderListRes.OrderList> obj;

    public int getCode() {
        return code;
    }

    public ArrayList<GetOrderListRes.OrderList> getObj() {
        return obj;
    }

    public static class OrderList implements Serializable {
        private ArrayList<GetOrderListRes.OrderList.SunOrderList> homeOrderDetailVoList;
        /**
         * Creation time as a preformatted string, not a date.
         */
        private String createTimeStr;

        public ArrayList<GetOrderListRes.OrderList.SunOrderList> getHomeOrderDetailVoList() {
            return homeOrderDetailVoList;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public static class SunOrderList implements Serializable {
            /**
             * status is an int here while GetOrderDetails.status is a String, so compare them with
             * care across the two replies.
             */
            private int status;
            /**
             * remainingSeconds, amount and actualPayable are strings; parse them before arithmetic
             * or countdowns.
             */
            private String remainingSeconds;
            private String actualPayableChange;
            private String id;
            private String isWelfareUser;
            /**
             * Yes/no flags such as isOrderCatchShow and isParentOrder are strings, not booleans,
             * so compare them by value.
             */
            private String isOrderCatchShow;
            private String isParentOrder;
            private String doorDateStr;
            /**
             * actualPayable and actualPayableChange are separate fields, both kept as strings as
             * sent.
             */
            private String actualPayable;
            private String isMedicalTool;
            private String amount;
            private String serviceName;
            private String isAppointmentService;
            private String statusText;

            public int getStatus() {
                return status;
            }

            public String getRemainingSeconds() {
                return remainingSeconds;
            }

            public String getActualPayableChange() {
                return actualPayableChange;
            }

            public String getId() {
                return id;
            }

            public String getIsWelfareUser() {
                return isWelfareUser;
            }

            public String getIsOrderCatchShow() {
                return isOrderCatchShow;
            }

            public String getIsParentOrder() {
                return isParentOrder;
            }

            public String getDoorDateStr() {
                return doorDateStr;
            }

            public String getActualPayable() {
                return actualPayable;
            }

            public String getIsMedicalTool() {
                return isMedicalTool;
            }

            public String getAmount() {
                return amount;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getIsAppointmentService() {
                return isAppointmentService;
            }

            public String getStatusText() {
                return statusText;
            }
        }
    }
}
