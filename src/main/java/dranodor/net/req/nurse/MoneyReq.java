/*
 * Request for money-related calls: userType chooses the reply content per its note, money is the
 * amount, and serviceType is preset to YHHOME_SERVICE unless changed.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class MoneyReq extends MBaseReq {
    public String userType;  //  0 返回提现比例，1 返回提现比例和可提现余额
    public String loginUserId;
    public String docId;
    /**
     * A primitive double, so it is always serialised and reads 0.0 when never set.
     */
    public double money;
    public String serviceOrderId; //服务订单ID
    /**
     * Public and preset, so every new request carries YHHOME_SERVICE; it has no setter and is
     * changed by direct assignment.
     */
    public String serviceType = "YHHOME_SERVICE";//INORDER-住院服务 HOMECORE-社区医疗 CLINIC-门诊服务服务类型
//YHHOME_SERVICE  居家护理服务

    @Override
    public String toString() {
        // Leaves out serviceType and inherited fields, so a logged request does not show which
        // service type it carries.
        return "MoneyReq{" +
                "userType='" + userType + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", docId='" + docId + '\'' +
                ", money=" + money +
                ", serviceOrderId='" + serviceOrderId + '\'' +
                '}';
    }

    public String getUserType() {
        return userType;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getServiceOrderId() {
        return serviceOrderId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
