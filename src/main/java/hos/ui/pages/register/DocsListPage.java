package hos.ui.pages.register;

import android.content.Context;

import mhos.net.req.register_new.GetDocWorkReq;
import mhos.net.res.register_new.DocWorkListRes;
import modulebase.net.res.MBaseResultObject;

/**
 * 按医生预约：科室的医生和各自的排班（GetDocWorkReq，docId 为空时为科室全部医生）
 */
public class DocsListPage extends DocsDayPage {

    public DocsListPage(Context context, String hisHosId, String deptId, String deptName, String type,
                        String hosName, String insuranceFlag) {
        super(context, hisHosId, deptId, deptName, null, 1, type, insuranceFlag);
    }

    @Override
    public void onLoadingRetry() {
        GetDocWorkReq req = new GetDocWorkReq();
        req.loginUserId = userId();
        req.type = type;
        req.hisHosId = hisHosId;
        req.deptId = deptId;
        send(req, "smarthos.yygh.new.doc.schedule", DocWorkRes.class, new WorksCallback() {
            @Override
            public void onSuccess(Object data) {
                DocWorkRes res = (DocWorkRes) data;
                showWorks(res.code == 0 ? orEmpty(res.list) : null, res.msg);
            }
        });
    }

    public static class DocWorkRes extends MBaseResultObject<DocWorkListRes> {
    }
}
