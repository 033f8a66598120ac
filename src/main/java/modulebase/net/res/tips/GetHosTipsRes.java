/*
 * Response for hospital notices: code, message, success flag and one object that groups every
 * notice. Each notice pairs a boolean show flag with a TipsObj. The object also holds a background
 * colour, a 京医通 block and an e-insurance-code scan-payment switch with its link. The 京医通 block has
 * its own switch, title, icon and title-content items. The nested classes are all Serializable, so
 * the whole notice object can go into a Bundle; the outer response class is not Serializable.
 */
package modulebase.net.res.tips;

import java.io.Serializable;
import java.util.ArrayList;

public class GetHosTipsRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetAllTipsObj obj;

    public static class GetAllTipsObj implements Serializable{
        public boolean beforeBookNoticeShow;//预约前须知是否显示
        public TipsObj beforeBookNotice;//预约前须知

        public boolean bookNoticeShow;//预约须知是否显示
        public TipsObj bookNotice;//预约须知

        public boolean orderListShow;//订单列表是否显示
        public TipsObj orderListNotice;//订单列表须知

        public boolean visitNoticeShow;//就诊须知是否显示
        public TipsObj visitNotice;//就诊须知

        public boolean bookImportantNoticeShow;//建档(订单)须知是否显示
        public TipsObj bookImportantNotice;//建档(订单)须知

        public String backgroundColor;//备注背景色

        public boolean jingYiTongInstructionsFlag;//京医通说明开关(true:开启;false:关闭)
        public String jingYiTongInstructionsTitle;//京医通说明title
        public String jingYiTongInstructionsIcon;//京医通说明图标
        public ArrayList<JYTTipsObj> jingYiTongInstructionsList;//京医通说明内容


        public boolean electronicMedicalInsuranceScanningPaymentFlag;//电子医保码扫码支付 开关(true:开启;false:关闭)
        public String electronicMedicalInsuranceScanningPaymentTitle;//电子医保码扫码支付 帮助文档链接
    }

    /**
     * Shared by all five notices; title heads the block and list holds the notice's text entries
     * in order.
     */
    public static class TipsObj implements Serializable{
        public String title;
        public ArrayList<String> list;
    }

    public static class JYTTipsObj implements Serializable{
        public String title;
        public String content;
    }
}
