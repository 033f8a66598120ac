/*
 * Binds a GetDocListReq to the GetDocListRes response type through CallbackRequest; callers fill
 * req.orgid and listen through DocListCallback.
 */
package mroom.net.manager.drug_person;

import mroom.net.req.drug_person.GetDocListReq;
import mroom.net.res.drug_person.GetDocListRes;

/**
 * 复诊开药：科室及各科室的医生
 */
public class GetDocListRequest extends CallbackRequest<GetDocListReq> {

    public GetDocListRequest(Object owner) {
        super(new GetDocListReq(), GetDocListRes.class);
    }

    public interface DocListCallback extends Callback {
    }
}
