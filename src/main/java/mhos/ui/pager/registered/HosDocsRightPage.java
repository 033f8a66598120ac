/*
 * Department schedule for booking by department. DeptWorkCall loads a YyghYyysVo, its WsSchemes
 * become the rows, and SchemeAdapter draws them. A tap on an open slot opens
 * HosRegisterDeptActivity with only the hospital and department ids.
 */
package mhos.ui.pager.registered;

import android.content.Context;

import com.list.library.adapter.BaseListAdapter;

import java.util.List;

import mhos.net.registered.DeptWorkCall;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.registered.adapter.SchemeAdapter;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

/**
 * 科室排班（按科室预约）；点击可约班次进入科室挂号页选号
 */
public class HosDocsRightPage extends HosDocsPage<WsScheme> {
    private DeptWorkCall presenter;

    public HosDocsRightPage(Context context, String hosId, String deptId, String deptName) {
        super(context, hosId, deptId, "暂无排班信息");
    }

    @Override
    protected BaseListAdapter<WsScheme> newAdapter() {
        return new SchemeAdapter();
    }

    @Override
    public void onLoadingRetry() {
        if (presenter == null) {
            presenter = new DeptWorkCall(this);
        }
        presenter.setHosDept(hosId, deptId);
        presenter.doRequest();
    }

    @Override
    protected List<WsScheme> rows(Object data) {
        YyghYyysVo vo = (YyghYyysVo) data;
        // Null data gives null rows, which the base class shows as the empty message.
        return vo == null ? null : vo.getWsSchemes();
    }

    @Override
    protected void onItemClick(WsScheme scheme) {
        // Only schstate "0" can be booked; anything else shows the toast.
        if (!"0".equals(scheme.getSchstate())) {
            ToastUtil2.showToast("该时段的号源不可预约");
            return;
        }
        // The tapped slot itself is not passed; only hosId and deptId are.
        ActivityNavigator.startActivity(HosRegisterDeptActivity.class, hosId, deptId);
    }
}
