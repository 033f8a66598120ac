package hosapp.ui.pager.gs;

import android.content.Context;

import mhos.net.req.gs.GetGSDocsScheduleReq;
import mhos.net.res.gs.GetGSDocScheduleRes;

/**
 * 工伤挂号：按医生预约（科室各医生的排班，GetGSDocsScheduleReq 的 hisDocId 为空时为全部医生）
 */
public class DocsFragment extends DeptFragment {

    private final String title;
    /**
     * 页面的行点击回调（号源由本页处理，暂不回调）
     */
    private ItemClickListener itemClickListener;

    public DocsFragment(Context context, String hosId, String deptId, String deptName, String selectedDeptId,
                        String hisHosId, String title, String hosName) {
        super(context, hosId, deptId, deptName, selectedDeptId, hosName, hisHosId);
        this.title = title;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onLoadingRetry() {
        GetGSDocsScheduleReq req = new GetGSDocsScheduleReq();
        req.loginUserId = userId();
        req.hisHosId = hisHosId;
        req.hisDeptId = selectedDeptId;
        send(req, "smarthos.yygh.gs.doc.schedule", GetGSDocScheduleRes.class, new WorksCallback() {
            @Override
            public void onSuccess(Object data) {
                GetGSDocScheduleRes res = (GetGSDocScheduleRes) data;
                showWorks(res.code == 0 ? res.list : null, res.msg);
            }
        });
    }

    public interface ItemClickListener {
        void onPageItemClick(int flag, int index, Object obj);
    }
}
