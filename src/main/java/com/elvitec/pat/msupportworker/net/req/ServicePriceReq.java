/*
 * Carries the inputs for a service-price query: a detail id, a month count, care-level ids, three
 * region codes and a list of demand strings. Every field is private with a getter and setter, so
 * callers fill only what a query needs. The rest stays null, apart from pageNum, which starts as
 * the string "1".
 */
package com.elvitec.pat.msupportworker.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class ServicePriceReq extends MBaseReq {
    private String detailId;
    /**
     * Kept as text, for example "3" for three months, so nothing here checks that it is numeric or
     * positive.
     */
    private String month;// 服务月数
    private String selfCareId;
    private String maternityLevelId;
    private String provinceCode; // 省code
    private String cityCode; // 市code
    /**
     * Province, city and country codes are independent strings. Nothing here checks that the city
     * lies in the province or that all three are set together.
     */
    private String countryCode; // 区code
    /**
     * Defaults to "1" and is stored as text, unlike ServiceListReq, where the page is an int that
     * starts at 0.
     */
    private String pageNum = "1";
    /**
     * Null until setDemandList is called. The setter keeps the list it is given, so later changes
     * the caller makes to that list show up in this request.
     */
    private ArrayList<String> demandList;

    public String getMaternityLevelId() {
        return maternityLevelId;
    }

    public void setMaternityLevelId(String maternityLevelId) {
        this.maternityLevelId = maternityLevelId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * Prints all nine fields. demandList appears through ArrayList.toString, or as null when
     * unset.
     */
    @Override
    public String toString() {
        return "ServicePriceReq{" +
                "detailId='" + detailId + '\'' +
                ", month='" + month + '\'' +
                ", selfCareId='" + selfCareId + '\'' +
                ", maternityLevelId='" + maternityLevelId + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", pageNum='" + pageNum + '\'' +
                ", demandList=" + demandList +
                '}';
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getSelfCareId() {
        return selfCareId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setSelfCareId(String selfCareId) {
        this.selfCareId = selfCareId;
    }

    public ArrayList<String> getDemandList() {
        return demandList;
    }

    public void setDemandList(ArrayList<String> demandList) {
        this.demandList = demandList;
    }
}
