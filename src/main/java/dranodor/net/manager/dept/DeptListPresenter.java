/*
 * Fetches the standard department list, optionally with child departments and limited to
 * departments that offer consultation, through DeptService.getDepts. initRequest creates the
 * request and setDeptType writes the three filters into it. The callback returns the department
 * list from the body without calling setPage.
 */
package dranodor.net.manager.dept;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import mhos.net.res.registered.DeptRes;

import dranodor.net.req.department.DeptListReq;
import dranodor.net.req.department.IllnessName;
import dranodor.net.res.department.HotStdDept;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室列表（一级科室和其下的二级科室）。结果 300（列表），失败 301
 */
public class DeptListPresenter extends BasePageRequest {

    /**
     * Created by initRequest; the filters written by setDeptType stay in it for later sends.
     */
    private DeptListReq req;

    public DeptListPresenter(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new DeptListReq();
        req.service = "smarthos.dept.std.list";
        setRequest(req);
    }

    private boolean initialized;

    /**
     * @param deptType    科室类型，2 标准科室
     * @param withChild   带二级科室
     * @param consultOnly 只要开通了咨询的科室
     */
    public void setDeptType(int deptType, boolean withChild, boolean consultOnly) {
        // All three filters are replaced on each call, so a caller that wants to change one must
        // pass the other two again. initRequest must have run first.
        req.deptType = deptType;
        req.withChild = withChild;
        req.consultOnly = consultOnly;
    }

    /**
     * 页面已有科室时为 true
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DeptService.class).getDepts(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DeptRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DeptRes>> response) {
                        // Only the list is returned; the body's paging block is not passed to
                        // setPage, unlike the article loaders.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed success and failure codes that do not depend on the incoming what.
                        return ApiCallback.WHAT_SUCCEED;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return ApiCallback.WHAT_FAILED;
                    }
                });
    }
}
