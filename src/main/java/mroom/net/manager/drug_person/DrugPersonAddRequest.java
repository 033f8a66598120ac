/*
 * Saves a drug-person record, choosing between two services before execute is called.
 */
package mroom.net.manager.drug_person;

import mroom.net.req.drug_person.VarifyDrugPersonInfoReq;
import mroom.net.res.drug_person.VrifyDrugPersonInfoRes;

/**
 * 保存代开药人/实名信息：useNoFaceService 为不带照片的保存，useFaceService 为带本人照片的保存
 */
public class DrugPersonAddRequest extends CallbackRequest<VarifyDrugPersonInfoReq> {

    /**
     * No service is chosen here; one of the two use methods sets it.
     */
    public DrugPersonAddRequest(Object owner) {
        super(new VarifyDrugPersonInfoReq(), VrifyDrugPersonInfoRes.class);
    }

    //不带照片保存：去掉上次留下的照片
    public void useNoFaceService() {
        req.service = "smarthos.user.substitute.medicine.add";
        req.base64FaceUrl = null;
    }

    //带本人照片保存
    public void useFaceService() {
        // base64FaceUrl stays as the caller set it, so the photo must be put on getRequest()
        // before execute.
        req.service = "smarthos.user.substitute.medicine.face.add";
    }

    public interface AddCallback extends Callback {
    }
}
