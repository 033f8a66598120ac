/*
 * Looks up a patient's visit cards at one hospital. load(yyid, pat) writes the hospital and both
 * patient ids into req and sends it; load() resends whatever req already holds, so it repeats the
 * last query and only makes sense after a full load. On success only the card list is posted, as
 * 706; 708 goes to the base constructor as the failure code.
 */
package card.net.manager.bind;

import com.retrofits.net.common.HttpConfig;

import hos.net.manager.order.OrderManager;
import lorrizo.net.req.hos.CardFindReq;
import lorrizo.net.res.hos.CardFindListRes;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.pat.IllPatRes;

/**
 * 就诊人在某医院的就诊卡：成功 706（List&lt;CardInfos&gt;），失败 708；load() 按上次的条件再查
 */
public class RestQuery extends OrderManager<CardFindReq> {

    public RestQuery(HttpConfig httpConfig) {
        super(httpConfig, CardFindListRes.class, 708);
    }

    @Override
    protected CardFindReq createReq() {
        CardFindReq req = new CardFindReq();
        req.service = "smarthos.yygh.ApiPatientService.findHzxxList";
        return req;
    }

    public void load(String yyid, IllPatRes pat) {
        req.hosId = yyid;
        // hzid takes pat.patId while patvisitId takes pat.id.
        req.hzid = pat.patId;
        req.patvisitId = pat.id;
        doRequest();
    }

    public void load() {
        doRequest();
    }

    @Override
    protected void onOk(MBaseResult res) {
        // Posts the list alone, not the wrapping result.
        postResult(706, ((CardFindListRes) res).list, null, getTag());
    }
}
