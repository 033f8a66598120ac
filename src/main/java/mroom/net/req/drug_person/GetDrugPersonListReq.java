/*
 * Request body for the substitute-medicine list service; loginUserId and userCommonPatId are sent
 * as the caller sets them.
 */
package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

/**
 * 代开药人列表
 */
public class GetDrugPersonListReq extends MBaseReq {

    public GetDrugPersonListReq() {
        service = "smarthos.user.substitute.medicine.list";
    }

    public String loginUserId;
    public String userCommonPatId;
}
