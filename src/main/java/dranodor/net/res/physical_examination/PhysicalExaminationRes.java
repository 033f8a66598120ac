/*
 * Describes the detail reply for one examination report as a tree of holders. A code, msg and succ
 * envelope carries a PhysicalExaminationDetails, which groups the abnormal indexes, the advice
 * texts, the full index catalogue, paid interpretation offers, and hospital and user data. Each
 * type only stores values behind getters and setters and prints them in toString. No count, limit
 * or price is computed or cross-checked against another. The hospital and user types are also used
 * by the list reply. Every nested type implements Serializable, so a new field must be
 * Serializable or transient; otherwise writing the tree throws NotSerializableException.
 */
package dranodor.net.res.physical_examination;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class PhysicalExaminationRes implements Serializable {
    @Override
    public String toString() {
        // Recurses into the toString of obj and everything below it, so one log line can hold the
        // whole report, including the user's name, mobile and id card fields.
        return "PhysicalExaminationRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    /**
     * code : 0
     * msg : 加载数据成功.
     * succ : true
     * obj :
     */

    private int code;
    private String msg;
    /**
     * Defaults to false, so an envelope whose setters were never called reads as a failure.
     */
    private boolean succ;
    private PhysicalExaminationDetails obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public PhysicalExaminationDetails getObj() {
        return obj;
    }

    public void setObj(PhysicalExaminationDetails obj) {
        this.obj = obj;
    }

    /**
     * Root of the report. Each section is independent and any of them may be null, because no
     * constructor or setter fills in defaults.
     */
    public static class PhysicalExaminationDetails implements Serializable {

        private AbnormalIndexs abnormalIndexs;
        private AllAdvices advices;
        private AllIndexs allIndexs;
        private AllRecommend recommend;
        private HosInfos sysHos;
        private UserInfo user;
        private String examinationDate;//检查日期
        private String examinationId;//检查id
        /**
         * Public with no getter or setter, and it is the only field left out of toString, so code
         * reads and writes it directly and it never shows in the printed form.
         */
        public String pdfUrl;
        /**
         * Holds whatever AbnormalIndexsDetails instance the setter last received, or null. Nothing
         * links it to abnormalIndexList or checks that it is one of that list's entries.
         */
        private AbnormalIndexsDetails choosedAbnormal;

        @Override
        public String toString() {
            return "PhysicalExaminationDetails{" +
                    "abnormalIndexs=" + abnormalIndexs +
                    ", advices=" + advices +
                    ", allIndexs=" + allIndexs +
                    ", recommend=" + recommend +
                    ", sysHos=" + sysHos +
                    ", user=" + user +
                    ", examinationDate='" + examinationDate + '\'' +
                    ", examinationId='" + examinationId + '\'' +
                    ", choosedAbnormal=" + choosedAbnormal +
                    '}';
        }

        public String getExaminationDate() {
            return examinationDate;
        }

        public void setExaminationDate(String examinationDate) {
            this.examinationDate = examinationDate;
        }

        public AbnormalIndexsDetails getChoosedAbnormal() {
            return choosedAbnormal;
        }

        public void setChoosedAbnormal(AbnormalIndexsDetails choosedAbnormal) {
            this.choosedAbnormal = choosedAbnormal;
        }

        public String getExaminationId() {
            return examinationId;
        }

        public void setExaminationId(String examinationId) {
            this.examinationId = examinationId;
        }

        public AbnormalIndexs getAbnormalIndexs() {
            return abnormalIndexs;
        }

        public void setAbnormalIndexs(AbnormalIndexs abnormalIndexs) {
            this.abnormalIndexs = abnormalIndexs;
        }

        public AllAdvices getAdvices() {
            return advices;
        }

        public void setAdvices(AllAdvices advices) {
            this.advices = advices;
        }

        public AllIndexs getAllIndexs() {
            return allIndexs;
        }

        public void setAllIndexs(AllIndexs allIndexs) {
            this.allIndexs = allIndexs;
        }

        public AllRecommend getRecommend() {
            return recommend;
        }

        public void setRecommend(AllRecommend recommend) {
            this.recommend = recommend;
        }

        public HosInfos getSysHos() {
            return sysHos;
        }

        public void setSysHos(HosInfos sysHos) {
            this.sysHos = sysHos;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }
    }

    //异常指标
    public static class AbnormalIndexs implements Serializable {
        /**
         * Prints the count and the type code together with every entry of abnormalIndexList, each
         * through its own toString.
         */
        @Override
        public String toString() {
            return "AbnormalIndexs{" +
                    "abnormalCount=" + abnormalCount +
                    ", operationType='" + operationType + '\'' +
                    ", abnormalIndexList=" + abnormalIndexList +
                    '}';
        }

        public int getAbnormalCount() {
            return abnormalCount;
        }

        public void setAbnormalCount(int abnormalCount) {
            this.abnormalCount = abnormalCount;
        }

        public String getOperationType() {
            return operationType;
        }

        public void setOperationType(String operationType) {
            this.operationType = operationType;
        }

        public ArrayList<AbnormalIndexsDetails> getAbnormalIndexList() {
            return abnormalIndexList;
        }

        public void setAbnormalIndexList(ArrayList<AbnormalIndexsDetails> abnormalIndexList) {
            this.abnormalIndexList = abnormalIndexList;
        }

        /**
         * Public and also behind accessors, so both routes write the same field. Nothing keeps it
         * equal to abnormalIndexList.size(): a count of 3 with a two-entry list is stored as is.
         */
        public int abnormalCount;
        /**
         * Public like abnormalCount and stored verbatim. Nothing compares it with the
         * operationType values held in AllRecommendDetails.
         */
        public String operationType;//产品代码 支付使用
        /**
         * Null until set, which is different from an empty list. The getter returns this list
         * itself, so changes made through it stay in this object.
         */
        private ArrayList<AbnormalIndexsDetails> abnormalIndexList;
    }

    //异常指标
    public static class AbnormalIndexsDetails implements Serializable {
        /**
         * The limits print through double-to-string, so an unset limit shows as 0.0 and a limit of
         * 1 shows as 1.0.
         */
        @Override
        public String toString() {
            return "AbnormalIndexsDetails{" +
                    "downLimit=" + downLimit +
                    ", upperLimit=" + upperLimit +
                    ", indexDirect='" + indexDirect + '\'' +
                    ", indexId='" + indexId + '\'' +
                    ", indexName='" + indexName + '\'' +
                    ", indexValue='" + indexValue + '\'' +
                    ", referenceRange='" + referenceRange + '\'' +
                    ", unit='" + unit + '\'' +
                    ", indexFlag=" + indexFlag +
                    '}';
        }

        /**
         * Numeric bounds that are public and also behind accessors. Nothing here parses them from
         * referenceRange or checks that downLimit is no greater than upperLimit. Both default to
         * 0.0, which cannot be told apart from a real zero bound.
         */
        public double downLimit;
        public double upperLimit;
        public String indexDirect;
        public String indexId;
        public String indexName;
        /**
         * Kept as a String, so comparing it with downLimit and upperLimit needs parsing first.
         * Double.parseDouble throws NumberFormatException on non-numeric text.
         */
        public String indexValue;

        public double getDownLimit() {
            return downLimit;
        }

        public void setDownLimit(double downLimit) {
            this.downLimit = downLimit;
        }

        public double getUpperLimit() {
            return upperLimit;
        }

        public void setUpperLimit(double upperLimit) {
            this.upperLimit = upperLimit;
        }

        public String getIndexDirect() {
            return indexDirect;
        }

        public String getReferenceRange() {
            return referenceRange;
        }

        public void setReferenceRange(String referenceRange) {
            this.referenceRange = referenceRange;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Stores the direction text as given; no allowed values are checked.
         */
        public void setIndexDirect(String indexDirect) {

            this.indexDirect = indexDirect;

        }

        public String getIndexId() {
            return indexId;
        }

        public void setIndexId(String indexId) {
            this.indexId = indexId;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        public String getIndexValue() {
            return indexValue;
        }

        public void setIndexValue(String indexValue) {
            this.indexValue = indexValue;
        }

        /**
         * referenceRange : 0.9-1.2
         * unit : mmol/L
         */
        private String referenceRange;
        private String unit;//单位
        /**
         * Public and also behind isIndexFlag. A flag that was never set reads as false.
         */
        public boolean indexFlag;//是否正常

        public boolean isIndexFlag() {
            return indexFlag;
        }

        public void setIndexFlag(boolean indexFlag) {
            this.indexFlag = indexFlag;
        }
    }

    //检测指标推荐
    public static class AllAdvices implements Serializable {
        /**
         * Both sections share the ExminationAdvice type, so only the field that holds an object
         * tells them apart. Either may be null.
         */
        private ExminationAdvice exminationAdvice;//报告解读

        private ExminationAdvice exminationOverview;//检测解读

        @Override
        public String toString() {
            return "AllAdvices{" +
                    "exminationAdvice=" + exminationAdvice +
                    ", exminationOverview=" + exminationOverview +
                    '}';
        }

        public ExminationAdvice getExminationAdvice() {

            return exminationAdvice;
        }

        public void setExminationAdvice(ExminationAdvice exminationAdvice) {
            this.exminationAdvice = exminationAdvice;
        }

        public ExminationAdvice getExminationOverview() {
            return exminationOverview;
        }

        public void setExminationOverview(ExminationAdvice exminationOverview) {
            this.exminationOverview = exminationOverview;
        }
    }

    //指标异常情况
    public static class ExminationAdvice implements Serializable {

        @Override
        public String toString() {
            return "ExminationAdvice{" +
                    "adviceContents=" + adviceContents +
                    ", title='" + title + '\'' +
                    ", toolTip='" + toolTip + '\'' +
                    '}';
        }

        /**
         * adviceContents : [{"contents":["本次体检情况：心率过高、血色素过低、中性粒细胞过高、淋巴细胞过低、单核细胞过高、昏倒、暴毙"]}]
         * title : 体检异常指标
         */
        private ArrayList<ExminationAdviceDetails> adviceContents;
        private String title;
        /**
         * Not part of the sample above. When absent it stays null, and toString then prints it as
         * toolTip='null'.
         */
        private String toolTip;

        /**
         * Returns the stored list itself. Entries keep the order in which they were added.
         */
        public ArrayList<ExminationAdviceDetails> getAdviceContents() {
            return adviceContents;
        }

        public void setAdviceContents(ArrayList<ExminationAdviceDetails> adviceContents) {
            this.adviceContents = adviceContents;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getToolTip() {
            return toolTip;
        }

        public void setToolTip(String toolTip) {
            this.toolTip = toolTip;
        }
    }

    /**
     * One block of advice: a title plus its lines of text. toString prints contents in ArrayList's
     * bracketed form, for example [a, b].
     */
    public static class ExminationAdviceDetails implements Serializable {
        @Override
        public String toString() {
            return "ExminationAdviceDetails{" +
                    "title='" + title + '\'' +
                    ", contents=" + contents +
                    '}';
        }

        /**
         * contents : ["本次体检情况：心率过高、血色素过低、中性粒细胞过高、淋巴细胞过低、单核细胞过高、昏倒、暴毙"]
         */
        private String title;//标题 异常治疗建议 等等
        /**
         * Each entry is one display string. Nothing here splits or joins entries, and a null list
         * is possible when none was set.
         */
        private ArrayList<String> contents;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<String> getContents() {
            return contents;
        }

        public void setContents(ArrayList<String> contents) {
            this.contents = contents;
        }
    }

    //全部指标
    public static class AllIndexs implements Serializable {
        @Override
        public String toString() {
            return "AllIndexs{" +
                    "allIndexList=" + allIndexList +
                    ", totalCount=" + totalCount +
                    '}';
        }

        /**
         * totalCount is a separate int, not derived from allIndexList, so the two can disagree.
         * For example, a totalCount of 0 with a ten-item list is stored as is. Use the list size
         * when the real row count matters.
         */
        private ArrayList<AllIndexsContent> allIndexList;
        private int totalCount;

        public ArrayList<AllIndexsContent> getAllIndexList() {
            return allIndexList;
        }

        public void setAllIndexList(ArrayList<AllIndexsContent> allIndexList) {
            this.allIndexList = allIndexList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

    }

    //具体指标
    public static class AllIndexsContent implements Serializable {
        @Override
        public String toString() {
            return "AllIndexsContent{" +
                    "abnormalCount=" + abnormalCount +
                    ", totalCount=" + totalCount +
                    ", indexId='" + indexId + '\'' +
                    ", indexName='" + indexName + '\'' +
                    ", indexDetail=" + indexDetail +
                    '}';
        }

        public int getAbnormalCount() {
            return abnormalCount;
        }

        public void setAbnormalCount(int abnormalCount) {
            this.abnormalCount = abnormalCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getIndexId() {
            return indexId;
        }

        public void setIndexId(String indexId) {
            this.indexId = indexId;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        public ArrayList<AllIndexsContentDetails> getIndexDetail() {
            return indexDetail;
        }

        public void setIndexDetail(ArrayList<AllIndexsContentDetails> indexDetail) {
            this.indexDetail = indexDetail;
        }

        /**
         * Group-level counts stored as given. Nothing sums abnormalFlag over indexDetail to
         * produce abnormalCount, or counts indexDetail to produce totalCount.
         */
        private int abnormalCount;
        private int totalCount;
        private String indexId;
        private String indexName;
        /**
         * Null until set. The getter hands back this list itself, not a copy.
         */
        private ArrayList<AllIndexsContentDetails> indexDetail;

    }

    //具体指标明细
    public static class AllIndexsContentDetails implements Serializable {

        @Override
        public String toString() {
            return "AllIndexsContentDetails{" +
                    "abnormalFlag=" + abnormalFlag +
                    ", numericFlag=" + numericFlag +
                    ", indexId='" + indexId + '\'' +
                    ", indexName='" + indexName + '\'' +
                    ", indexValue='" + indexValue + '\'' +
                    ", referenceRange='" + referenceRange + '\'' +
                    ", unit='" + unit + '\'' +
                    '}';
        }

        public boolean isAbnormalFlag() {
            return abnormalFlag;
        }

        public void setAbnormalFlag(boolean abnormalFlag) {
            this.abnormalFlag = abnormalFlag;
        }

        public boolean isNumericFlag() {
            return numericFlag;
        }

        public void setNumericFlag(boolean numericFlag) {
            this.numericFlag = numericFlag;
        }

        public String getIndexId() {
            return indexId;
        }

        public void setIndexId(String indexId) {
            this.indexId = indexId;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        public String getIndexValue() {
            return indexValue;
        }

        public void setIndexValue(String indexValue) {
            this.indexValue = indexValue;
        }

        private boolean abnormalFlag;//是否异常
        private boolean numericFlag;//是否有单位
        private String indexId;//17
        private String indexName;//17-β羟皮质类固醇
        private String indexValue;//15
        /**
         * A text range only, with no numeric bounds, unlike AbnormalIndexsDetails, which also has
         * downLimit and upperLimit. Nothing here converts one type into the other.
         */
        private String referenceRange;
        private String unit;//单位

        public String getReferenceRange() {
            return referenceRange;
        }

        public void setReferenceRange(String referenceRange) {
            this.referenceRange = referenceRange;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    //体检推荐
    public static class AllRecommend implements Serializable {
        @Override
        public String toString() {
            return "AllRecommend{" +
                    "allAbnormalInterpretation=" + allAbnormalInterpretation +
                    ", allInterpretation=" + allInterpretation +
                    ", singleAbnormalInterpretation=" + singleAbnormalInterpretation +
                    '}';
        }

        /**
         * allAbnormalInterpretation : {"operationType":"order","strReportPrice":"211","reportPrice":"211","subTitle":"212","title":"蛋白,狗蛋白"}
         * singleAbnormalInterpretation : {"operationType":"payment","strReportPrice":"251","reportPrice":"251","subTitle":"252","title":"锄禾日当午"}
         */

        private AllRecommendDetails allAbnormalInterpretation;
        /**
         * Not part of the sample above. All three offers share AllRecommendDetails, and any of
         * them may be null.
         */
        private AllRecommendDetails allInterpretation;
        private AllRecommendDetails singleAbnormalInterpretation;

        public AllRecommendDetails getAllAbnormalInterpretation() {
            return allAbnormalInterpretation;
        }
        public AllRecommendDetails getSingleAbnormalInterpretation() {
            return singleAbnormalInterpretation;
        }

        public void setSingleAbnormalInterpretation(AllRecommendDetails singleAbnormalInterpretation) {
            this.singleAbnormalInterpretation = singleAbnormalInterpretation;
        }

        public void setAllAbnormalInterpretation(AllRecommendDetails allAbnormalInterpretation) {
            this.allAbnormalInterpretation = allAbnormalInterpretation;
        }

        public AllRecommendDetails getAllInterpretation() {
            return allInterpretation;
        }

        public void setAllInterpretation(AllRecommendDetails allInterpretation) {
            this.allInterpretation = allInterpretation;
        }
    }

    //体检推荐明细
    public static class AllRecommendDetails implements Serializable {
        /**
         * reportPrice prints unquoted through double-to-string, so 211 shows as 211.0 while
         * strReportPrice shows '211'.
         */
        @Override
        public String toString() {
            return "AllRecommendDetails{" +
                    "operationType='" + operationType + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", strReportPrice='" + strReportPrice + '\'' +
                    ", reportPrice=" + reportPrice +
                    '}';
        }

        /**
         * operationType : order
         * strReportPrice : 211
         * reportPrice : 211
         * subTitle : 212
         * title : 蛋白,狗蛋白
         */

        private String operationType;//	前端操作类型：order/payment
        private String subTitle;//提供虚线下面的副标题，order时有效（iOS暂时不展示）
        private String title;//标题（如：“3子卯时三更开门过”/“211”）

        private String strReportPrice;//显示的报告费（字符串； 如：“3子卯时三更开门过” / “211”)
        /**
         * The numeric price and the display text are separate fields. Setting one never updates
         * the other, so the two can differ.
         */
        private double reportPrice;//点击支付时调用的报告费

        public String getStrReportPrice() {
            return strReportPrice;
        }

        public void setStrReportPrice(String strReportPrice) {
            this.strReportPrice = strReportPrice;
        }

        public double getReportPrice() {
            return reportPrice;
        }

        public void setReportPrice(double reportPrice) {
            this.reportPrice = reportPrice;
        }

        public String getOperationType() {
            return operationType;
        }

        public void setOperationType(String operationType) {
            this.operationType = operationType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    //用户信息
    public class UserInfo implements Serializable {
        /**
         * The idCard field is printed under the label idcard. The name, address, id card number
         * and mobile all appear in the result.
         */
        @Override
        public String toString() {
            return "UserInfo{" +
                    "name='" + name + '\'' +
                    ", address='" + address + '\'' +
                    ", examinationType='" + examinationType + '\'' +
                    ", idcard='" + idCard + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", sex='" + sex + '\'' +
                    ", companyInfo=" + companyInfo +
                    '}';
        }

        private String name;
        private String address;
        private String examinationType;
        private String idCard;
        private String mobile;
        private String sex;

        /**
         * A nested holder that stays null when absent, so getCompanyInfo().getCompanyName() needs
         * a null check on the first call.
         */
        private CompanyInfo companyInfo;

        public String getName() {
            return name;
        }

        public CompanyInfo getCompanyInfo() {
            return companyInfo;
        }

        public void setCompanyInfo(CompanyInfo companyInfo) {
            this.companyInfo = companyInfo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getExaminationType() {
            return examinationType;
        }

        public void setExaminationType(String examinationType) {
            this.examinationType = examinationType;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }



        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }


    }

    //公司信息
    public static class CompanyInfo implements Serializable {
        /**
         * Both names are printed in quotes, so a missing name shows as 'null' rather than as an
         * empty string.
         */
        @Override
        public String toString() {
            return "CompanyInfo{" +
                    "companyName='" + companyName + '\'' +
                    ", departmentName='" + departmentName + '\'' +
                    '}';
        }

        private String companyName;
        private String departmentName;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }
    }

    //医院信息
    public static class HosInfos implements Serializable {
        @Override
        public String toString() {
            return "HosInfos{" +
                    "hosAddress='" + hosAddress + '\'' +
                    ", hosName='" + hosName + '\'' +
                    ", hosPhone='" + hosPhone + '\'' +
                    ", hosPic='" + hosPic + '\'' +
                    ", hosShortname='" + hosShortname + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }

        /**
         * Also used by the list reply, so any field added or renamed here changes the shape of
         * both replies.
         */
        private String hosAddress;
        private String hosName;
        private String hosPhone;
        /**
         * Stored as given. Nothing here turns it into an image or a full address.
         */
        private String hosPic;
        private String hosShortname;
        /**
         * Kept as text like the other ids in these types, so compare it with equals.
         */
        private String id;

        public String getHosAddress() {
            return hosAddress;
        }

        public void setHosAddress(String hosAddress) {
            this.hosAddress = hosAddress;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getHosPhone() {
            return hosPhone;
        }

        public void setHosPhone(String hosPhone) {
            this.hosPhone = hosPhone;
        }

        public String getHosPic() {
            return hosPic;
        }

        public void setHosPic(String hosPic) {
            this.hosPic = hosPic;
        }

        public String getHosShortname() {
            return hosShortname;
        }

        public void setHosShortname(String hosShortname) {
            this.hosShortname = hosShortname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
