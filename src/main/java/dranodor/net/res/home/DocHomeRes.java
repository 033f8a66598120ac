/*
 * Home-page payload for the doctor app. The endoscope and healthcheck fields hold JSON text that
 * getNj and getTj parse into DocAction objects on every call. getCOnsultPrice turns the department
 * price list into a type code plus label, and stores the full list in preferences when there are
 * several prices.
 */
package dranodor.net.res.home;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;
import com.retrofits.util.JsonUtil;

import information.net.res.SysAdSetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.common.utils.PrefUtil;
import modulebase.net.res.doc.DocRes;

import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.net.res.know.DocKnowRes;

/**
 * 首页信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocHomeRes implements Serializable {
    public String endoscope;// 	是否开启内镜预约功能
    public String healthcheck;//	是否开启体检预约功能
    public List<DocRes> docFamousList;//	名医信息列表 	docRes
    public List<DocRes> docRecommendList;//	 好医生列表 	docRes
    public String noReadCConsultMessage;
    public List<String> deptPrice;//	问诊科室金额
    public List<SysAdSetting> adsettings;//　广告栏
    public List<DocKnowRes> knowledge;//知识库
    public List<DocKnowPlateRes> knowledgeModuleList;//	获取模块下的知识库
    public String noReadOutpatientMessage;
    public String countUnReadMessage;
    public String countMessageBox;
    public String countOutpatient;
    public List<DocNews> newsList;


    @JsonIgnoreProperties
    public DocAction getNj() {
        // Empty or null text yields null without a parse attempt.
        if (TextUtils.isEmpty(endoscope)) return null;
        return JsonUtil.fromJson(endoscope, DocAction.class);
    }

    @JsonIgnoreProperties
    public DocAction getTj() {
        if (TextUtils.isEmpty(healthcheck)) return null;
        return JsonUtil.fromJson(healthcheck, DocAction.class);
    }

    @JsonIgnoreProperties
    public String[] getCOnsultPrice() {
        // Slot 0 holds code&amount and slot 1 the label.
        String[] consultPrice = new String[2];
        List<String> price = deptPrice;
        // A missing or empty list is treated as a single free price of 0.
        if (price == null || price.size() == 0) {
            price = new ArrayList<>();
            price.add("0");
        }
        // Examples: ["0"] gives 1&0; ["20"] gives 2&20; ["20","30"] gives 3&-1 and saves both
        // prices. A single negative price matches none of the branches and leaves both slots null.
        String priceStr = price.get(0);
        double dPrice = NumberUtil.parseDouble(priceStr, 0);
        if (price.size() == 1 && dPrice == 0) {// 只有一个并且是0是免费
            consultPrice[0] = "1&" + "0";
            consultPrice[1] = "极速问诊";
        }
        if (price.size() == 1 && dPrice > 0) {//一个并且>0
            consultPrice[0] = "2&" + priceStr;
            consultPrice[1] = "极速问诊";
        }
        if (price.size() > 1) {
            consultPrice[0] = "3&" + "-1";
            consultPrice[1] = "极速问诊";
            // Only this branch writes preferences, under PrefUtil.PREF_KEY, so readers see the
            // list from the latest multi-price call.
            PrefUtil.put(PrefUtil.PREF_KEY, price.toArray(new String[price.size()]));
        }
        return consultPrice;
    }

}
