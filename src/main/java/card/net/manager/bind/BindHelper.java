/*
 * Sends a register request that opens a hospital record for a patient without giving a card
 * number. createReq fixes the service name, bind writes the hospital id and patient id into req
 * and fires it through the OrderManager base, and a successful reply is posted on as 709 with the
 * whole result. 800 is handed to the base constructor as the failure code.
 */
package card.net.manager.bind;

import com.retrofits.net.common.HttpConfig;

import hos.net.manager.order.OrderManager;
import lorrizo.net.req.hos.CardBoundReqNew;
import lorrizo.net.res.hos.CardBindRes;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.pat.IllPatRes;

/**
 * 绑定医院账号（不给卡号，医院新建档案）：成功 709（CardBindRes），失败 800
 */
public class BindHelper extends OrderManager<CardBoundReqNew> {

    public BindHelper(HttpConfig httpConfig) {
        super(httpConfig, CardBindRes.class, 800);
    }

    @Override
    protected CardBoundReqNew createReq() {
        CardBoundReqNew req = new CardBoundReqNew();
        req.service = "smarthos.yygh.ApiPatientService.register";
        return req;
    }

    public void bind(String yyid, IllPatRes pat) {
        req.hosId = yyid;
        // Uses the patient's common id, pat.id, not pat.patId.
        req.userCommonPatId = pat.id;
        doRequest();
    }

    @Override
    protected void onOk(MBaseResult res) {
        // Posts the whole result unchanged.
        postResult(709, res, null, getTag());
    }
}
