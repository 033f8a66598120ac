/*
 * Shipment detail parsed by Jackson with unknown properties ignored, so extra server fields do not
 * break parsing. itemlist holds one ExpressDrugObj per drug, and DrugDetailFragment renders them.
 */
package mroom.net.res.express;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 药品配送详情：物流信息、收货人和配送的药品
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpressDetailsRes implements Serializable {
    public String logisticsCompany;//物流公司
    public String logisticsNo;//物流单号
    public String shippingStatus;//状态
    public String shippingName;//收货人
    public String shippingMobile;//收货人电话
    public String shippingAddress;//收货地址
    public ArrayList<ExpressDrugObj> itemlist;//药品

    /**
     * Also ignores unknown fields. Every value, including quantity and unit price, is a string, so
     * callers join them as text.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ExpressDrugObj implements Serializable {
        public String itemName;//药品名
        public String usage;//用法
        public String itemNumber;//数量
        public String itemUnit;//单位
        public String itemUnitPrice;//单价
    }
}
