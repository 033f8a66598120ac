/*
 * Gathers the filters for a drug list search: an optional classification id, a sort field and
 * direction, a keyword, the user and a page number. Values are stored exactly as set, with no
 * checks.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 查询列表
 */
public class DrugSearchListReq extends MBaseReq {
    /**
     * classificationId ：【备注：此字段是选填字段，p_client_type值是“0”时：传一级分类；
     * p_client_type值是“1”时：传二级分类；】
     * sortName ：【排序字段：1：销量 、2:最低评价 、3：起售价格】
     * sortType ：【排序规则：1：升序 、2:降序】
     * qKey ：截取关键字
     * loginUserId : 用户ID
     */

    private String classificationId;
    /**
     * sortName is a String code, "1" for sales volume, "2" for lowest evaluation and "3" for
     * starting price. sortType pairs with it, "1" for ascending and "2" for descending. For
     * example, sortName "3" with sortType "1" asks for the lowest starting price first.
     */
    private String sortName;
    private String sortType;
    private String qKey;
    private String loginUserId;
    /**
     * pageNum reads 0 until setPageNum is called, so paging callers must set it explicitly.
     */
    private int pageNum;

    public String getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(String classificationId) {
        this.classificationId = classificationId;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getqKey() {
        return qKey;
    }

    public void setqKey(String qKey) {
        this.qKey = qKey;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public String toString() {
        return "DrugSearchListReq{" +
                "classificationId='" + classificationId + '\'' +
                ", sortName='" + sortName + '\'' +
                ", sortType='" + sortType + '\'' +
                ", qKey='" + qKey + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", pageNum=" + pageNum +
                '}';
    }

}
