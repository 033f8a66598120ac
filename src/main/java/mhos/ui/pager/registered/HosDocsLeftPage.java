/*
 * Doctors of a department for booking by doctor. HosDocsPage handles loading when the page is
 * shown, remembering success, and the empty state. This class supplies the request, the row
 * conversion, the row drawing and the tap action. today chooses between two DeptDocCall parameter
 * sets.
 */
package mhos.ui.pager.registered;

import android.content.Context;
import android.text.TextUtils;

import com.list.library.adapter.BaseListAdapter;

import java.util.List;

import hos.ui.adapter.register.DocRowAdapter;
import mhos.net.registered.DeptDocCall;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import modulebase.common.util.ActivityNavigator;

/**
 * 科室下的医生（按医生预约）；today 为 true 时只查当日排班的医生
 * 点击医生进入医生排班页
 */
public class HosDocsLeftPage extends HosDocsPage<YyghYyysVo> {
    private boolean today;
    private DeptDocCall presenter;

    public HosDocsLeftPage(Context context, String hosId, String deptId, String deptName) {
        // The four-argument form sets today to false.
        this(context, hosId, deptId, deptName, false);
    }

    public HosDocsLeftPage(Context context, String hosId, String deptId, String deptName, boolean today) {
        super(context, hosId, deptId, "暂无医生排班");
        this.today = today;
    }

    @Override
    protected BaseListAdapter<YyghYyysVo> newAdapter() {
        return new DocsAdapter();
    }

    @Override
    public void onLoadingRetry() {
        if (presenter == null) {
            presenter = new DeptDocCall(this);
        }
        // today true uses setDeptSspbOff, otherwise setDeptParams; the same presenter is reused
        // for both.
        if (today) {
            presenter.setDeptSspbOff(hosId, deptId);
        } else {
            presenter.setDeptParams(hosId, deptId);
        }
        presenter.doRequest();
    }

    @Override
    protected List<YyghYyysVo> rows(Object data) {
        // Success data is cast straight to the doctor list. Null stays null, and the base class
        // then shows the empty message.
        return (List<YyghYyysVo>) data;
    }

    @Override
    protected void onItemClick(YyghYyysVo doc) {
        // The doctor's own yyid wins; when it is null or empty the page's hosId is used, and the
        // last argument is always an empty string.
        String hos = TextUtils.isEmpty(doc.yyid) ? hosId : doc.yyid;
        ActivityNavigator.startActivity(HosRegisterDocActivity.class, hos, doc.ysid, deptId, "");
    }

    /**
     * 医生行：姓名、职称、擅长、是否有号
     */
    class DocsAdapter extends DocRowAdapter<YyghYyysVo> {
        /**
         * Uses the page's context.
         */
        DocsAdapter() {
            super(context);
        }

        @Override
        protected String name(YyghYyysVo doc) {
            return doc.ysxm;
        }

        @Override
        protected String title(YyghYyysVo doc) {
            return doc.yszc;
        }

        @Override
        protected String goods(YyghYyysVo doc) {
            // A null goodat shows "暂未填写"; an empty string is shown as it is.
            return doc.goodat == null ? "暂未填写" : doc.goodat;
        }

        @Override
        protected boolean open(YyghYyysVo doc) {
            // A doctor counts as open only when schstate is "0".
            return "0".equals(doc.schstate);
        }
    }
}
