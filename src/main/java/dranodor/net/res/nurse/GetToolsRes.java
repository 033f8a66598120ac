/*
 * Holds the reply to a tools request as a plain bean, with a status (code, msg, succ), a flat list
 * of ToolsDetails items and an obj that groups further data. The obj is a ToolsRes, which links
 * one NecessaryToolsRes, one UnnecessaryToolsRes and one HomeClassificationTransportVo. Both of
 * those first two carry their own ToolsDetails lists. Every class only stores and returns what its
 * setters were given, with no validation, copying or arithmetic, so callers may set and read
 * fields in any order. Unset object fields read as null, unset numbers as zero, and unset booleans
 * as false.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

public class GetToolsRes {
    private int code;
    private String msg;
    /**
     * Kept beside code with no link between them: setting one never changes the other, so a reader
     * that checks both must handle them disagreeing.
     */
    private boolean succ;
    /**
     * A top-level item list, separate from the lists inside obj; nothing here fills it from those
     * lists or keeps them in step, and it stays null until setList is called.
     */
    private ArrayList<GetToolsRes.ToolsDetails> list;
    /**
     * Entry point to the grouped data; a reader walking obj -> availableConsumablesVo ->
     * availablehomeConsumablesList must null-check each hop, since no constructor creates the
     * nested objects.
     */
    private GetToolsRes.ToolsRes obj;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public GetToolsRes.ToolsRes getObj() {
        return this.obj;
    }

    public void setObj(GetToolsRes.ToolsRes obj) {
        this.obj = obj;
    }

    /**
     * String concatenation turns a null msg into the text null inside the quotes, so a fresh
     * instance prints GetToolsRes{code=0, msg='null', succ=false, list=null, obj=null}; a filled
     * list prints through ArrayList.toString as [ToolsDetails{...}, ...].
     */
    public String toString() {
        return "GetToolsRes{code=" + this.code + ", msg='" + this.msg + '\'' + ", succ=" + this.succ + ", list=" + this.list + ", obj=" + this.obj + '}';
    }

    public boolean isSucc() {
        return this.succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public ArrayList<GetToolsRes.ToolsDetails> getList() {
        return this.list;
    }

    public void setList(ArrayList<GetToolsRes.ToolsDetails> list) {
        this.list = list;
    }

    /**
     * Every field is a String, including the price and the show flag, so the value is kept exactly
     * as given and any numeric or boolean reading is left to the caller.
     */
    public static class HomeClassificationTransportVo {
        private String classificationDetailId;
        private String h5Introduction;
        private String isShowTransport;
        private String remark;
        private String serviceName;
        private String servicePrice;

        public HomeClassificationTransportVo() {
        }

        public String toString() {
            return "HomeClassificationTransportVo{classificationDetailId='" + this.classificationDetailId + '\'' + ", h5Introduction='" + this.h5Introduction + '\'' + ", isShowTransport='" + this.isShowTransport + '\'' + ", remark='" + this.remark + '\'' + ", serviceName='" + this.serviceName + '\'' + ", servicePrice='" + this.servicePrice + '\'' + '}';
        }

        public String getClassificationDetailId() {
            return this.classificationDetailId;
        }

        public void setClassificationDetailId(String classificationDetailId) {
            this.classificationDetailId = classificationDetailId;
        }

        public String getH5Introduction() {
            return this.h5Introduction;
        }

        public void setH5Introduction(String h5Introduction) {
            this.h5Introduction = h5Introduction;
        }

        public String getIsShowTransport() {
            return this.isShowTransport;
        }

        public void setIsShowTransport(String isShowTransport) {
            this.isShowTransport = isShowTransport;
        }

        public String getRemark() {
            return this.remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getServiceName() {
            return this.serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServicePrice() {
            return this.servicePrice;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }
    }

    /**
     * Reached through ToolsRes.canChooseConsumablesVo. totalMoney is stored text and is never
     * summed from canChooseHomeConsumablesList here, so the two can differ.
     */
    public static class UnnecessaryToolsRes {
        private String isShow;
        private String totalMoney;
        private ArrayList<GetToolsRes.ToolsDetails> canChooseHomeConsumablesList;

        public UnnecessaryToolsRes() {
        }

        public String toString() {
            return "UnnecessaryToolsRes{isShow='" + this.isShow + '\'' + ", totalMoney='" + this.totalMoney + '\'' + ", canChooseHomeConsumablesList=" + this.canChooseHomeConsumablesList + '}';
        }

        public String getIsShow() {
            return this.isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getTotalMoney() {
            return this.totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public ArrayList<GetToolsRes.ToolsDetails> getCanChooseHomeConsumablesList() {
            return this.canChooseHomeConsumablesList;
        }

        public void setCanChooseHomeConsumablesList(ArrayList<GetToolsRes.ToolsDetails> canChooseHomeConsumablesList) {
            this.canChooseHomeConsumablesList = canChooseHomeConsumablesList;
        }
    }

    /**
     * Same shape as UnnecessaryToolsRes but reached through ToolsRes.availableConsumablesVo. The
     * list accessor is spelled getAvailablehomeConsumablesList with a lowercase h, and a
     * bean-property reader uses that spelling as the property name.
     */
    public static class NecessaryToolsRes {
        private String isShow;
        private String totalMoney;
        private ArrayList<GetToolsRes.ToolsDetails> availablehomeConsumablesList;

        public NecessaryToolsRes() {
        }

        public String toString() {
            return "NecessaryToolsRes{isShow='" + this.isShow + '\'' + ", totalMoney='" + this.totalMoney + '\'' + ", availablehomeConsumablesList=" + this.availablehomeConsumablesList + '}';
        }

        public String getIsShow() {
            return this.isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getTotalMoney() {
            return this.totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public ArrayList<GetToolsRes.ToolsDetails> getAvailablehomeConsumablesList() {
            return this.availablehomeConsumablesList;
        }

        public void setAvailablehomeConsumablesList(ArrayList<GetToolsRes.ToolsDetails> availablehomeConsumablesList) {
            this.availablehomeConsumablesList = availablehomeConsumablesList;
        }
    }

    /**
     * Only a holder for the three groups; each is independent and may be null, and setting one
     * leaves the others untouched.
     */
    public static class ToolsRes {
        private GetToolsRes.NecessaryToolsRes availableConsumablesVo;
        private GetToolsRes.UnnecessaryToolsRes canChooseConsumablesVo;
        private GetToolsRes.HomeClassificationTransportVo homeClassificationTransportVo;

        public ToolsRes() {
        }

        public GetToolsRes.NecessaryToolsRes getAvailableConsumablesVo() {
            return this.availableConsumablesVo;
        }

        public void setAvailableConsumablesVo(GetToolsRes.NecessaryToolsRes availableConsumablesVo) {
            this.availableConsumablesVo = availableConsumablesVo;
        }

        public GetToolsRes.UnnecessaryToolsRes getCanChooseConsumablesVo() {
            return this.canChooseConsumablesVo;
        }

        public void setCanChooseConsumablesVo(GetToolsRes.UnnecessaryToolsRes canChooseConsumablesVo) {
            this.canChooseConsumablesVo = canChooseConsumablesVo;
        }

        public GetToolsRes.HomeClassificationTransportVo getHomeClassificationTransportVo() {
            return this.homeClassificationTransportVo;
        }

        public void setHomeClassificationTransportVo(GetToolsRes.HomeClassificationTransportVo homeClassificationTransportVo) {
            this.homeClassificationTransportVo = homeClassificationTransportVo;
        }

        public String toString() {
            return "ToolsRes{availableConsumablesVo=" + this.availableConsumablesVo + ", canChooseConsumablesVo=" + this.canChooseConsumablesVo + ", homeClassificationTransportVo=" + this.homeClassificationTransportVo + '}';
        }
    }

    /**
     * The only type in this file that implements Serializable, so a single item or an ArrayList of
     * items can go through Java serialization on its own; the outer response and the group classes
     * cannot.
     */
    public static class ToolsDetails implements Serializable {
        private String consumablesName;
        /**
         * Defaults to 0 when never set; nothing stops negative values.
         */
        private int count;
        private String creatorId;
        private String createTime;
        private String creatorType;
        private String detailId;
        private String id;
        private String modifierId;
        private String modifierType;
        private String modifyTime;
        /**
         * money and price are separate doubles with no rule tying them to count: with price 2.5
         * and count 4, money holds whatever was set, not 10.0, because no method here computes it.
         */
        private double money;
        private double price;
        private String sorted;
        private String remark;
        private String unit;
        /**
         * Not part of the other data fields: it starts false on each new instance and is changed
         * only through setSelected, so it can record a local choice. toString prints it under the
         * label isChoosed, which is the text to look for in logs.
         */
        private boolean selected = false;

        /**
         * The boolean is-getter gives it the bean property name selected.
         */
        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public ToolsDetails() {
        }

        /**
         * Null strings appear as 'null' inside quotes, while count, money and price print as raw
         * numbers, for example count=0, money=0.0 on a fresh item.
         */
        public String toString() {
            return "ToolsDetails{consumablesName='" + this.consumablesName + '\'' + ", count=" + this.count + ", creatorId='" + this.creatorId + '\'' + ", createTime='" + this.createTime + '\'' + ", creatorType='" + this.creatorType + '\'' + ", detailId='" + this.detailId + '\'' + ", id='" + this.id + '\'' + ", modifierId='" + this.modifierId + '\'' + ", modifierType='" + this.modifierType + '\'' + ", modifyTime='" + this.modifyTime + '\'' + ", money=" + this.money + ", price=" + this.price + ", sorted='" + this.sorted + '\'' + ", remark='" + this.remark + '\'' + ", unit='" + this.unit + '\'' + ", isChoosed=" + this.selected + '}';
        }

        public String getConsumablesName() {
            return this.consumablesName;
        }

        public void setConsumablesName(String consumablesName) {
            this.consumablesName = consumablesName;
        }

        public int getCount() {
            return this.count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCreatorId() {
            return this.creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreatorType() {
            return this.creatorType;
        }

        public void setCreatorType(String creatorType) {
            this.creatorType = creatorType;
        }

        public String getDetailId() {
            return this.detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModifierId() {
            return this.modifierId;
        }

        public void setModifierId(String modifierId) {
            this.modifierId = modifierId;
        }

        public String getModifierType() {
            return this.modifierType;
        }

        public void setModifierType(String modifierType) {
            this.modifierType = modifierType;
        }

        public String getModifyTime() {
            return this.modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public double getMoney() {
            return this.money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getPrice() {
            return this.price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getSorted() {
            return this.sorted;
        }

        public void setSorted(String sorted) {
            this.sorted = sorted;
        }

        public String getRemark() {
            return this.remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUnit() {
            return this.unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
