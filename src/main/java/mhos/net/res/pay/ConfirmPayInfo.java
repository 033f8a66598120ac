/*
 * Holds one pending-payment record as public String fields for Jackson to fill. getExecutionstatus
 * returns a bracketed label instead of the raw code. getCodeBitmap builds a barcode bitmap on its
 * first call through QRCodeUtil.creatBarcode and keeps it in a transient field.
 */
package mhos.net.res.pay;

import android.content.Context;
import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.utile.QRCodeUtil;

import java.io.Serializable;

/**
 * Describe:待缴费信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmPayInfo implements Serializable {

    /**
     * Fixing the id keeps Java serialization compatible when the class changes between builds.
     */
    public static final long serialVersionUID = 1L;

    public String cashierclerk; //收费员
    public String costdate;         //开单日期
    public String costname;         //费用名称
    public String executionstatus;  //执行状态 0-已缴费 1-已取药 2-已执行(检查和检验)
    public String invoicenumber;    //发票号码
    public String patientname;      //病人姓名
    public String remark;           //备注
    public String totalcost;        //合计费用
    public String jzkh;             //就诊卡号

    /**
     * Maps "0", "1" and "2" to their labels. Any other value, including null, gives "". Only one
     * check can match, so the order of the checks does not change the result.
     */
    public String getExecutionstatus() {
        String status = "";
        if ("0".equals(executionstatus))
            status = "（已付款）";
        if ("1".equals(executionstatus))
            status = "（已取药）";
        if ("2".equals(executionstatus))
            status = "（已执行）";

        return status;
    }

    /**
     * transient keeps the bitmap out of Java serialization. A deserialized copy starts with null
     * and builds the bitmap again on its next call.
     */
    private transient Bitmap codeBit;

    // 生成条形码 Bitmap，并缓存
    public Bitmap getCodeBitmap(Context context, String url, int width, int height) {

        // Only the first call's arguments are used. A later call with a different url, width or
        // height still returns the first bitmap.
        if (codeBit == null) {
            codeBit = QRCodeUtil.creatBarcode(context, url, width, height, false);
        }

        return codeBit;
    }
}
