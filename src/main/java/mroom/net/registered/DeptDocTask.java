/*
 * Loads a department's doctors with their schedules. Both query setters write into the one
 * DeptDocReq created in initRequest. sendRequest posts it via RegisteredApi.fetchDeptDocs and
 * returns the list from the response. Call one query setter before sending; a later setter call
 * overwrites the fields it touches and leaves the rest as they were.
 */
package mroom.net.registered;

import android.text.TextUtils;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mhos.net.req.registered.DeptDocReq;
import mhos.net.res.registered.YyghYyysVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe 获取科室医生列表
 */

public class DeptDocTask extends BaseRequest{

    private DeptDocReq deptDocReq;

    public DeptDocTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        deptDocReq=new DeptDocReq();
        setRequest(deptDocReq);
    }

    /**
     * @param hosId 医院ID
     * @param deptId 科室ID
     * @param time 日期
     */
    public void setDeptDocQuery(String hosId, String deptId, String time) {
        // Passes time through unchanged and always sets isSspb to "0". setDocQuery differs: it
        // strips hyphens and does not touch isSspb.
        deptDocReq.service="smarthos.book.ApiDoctorService.allDocPblist";
        deptDocReq.hosId=hosId;
        deptDocReq.isSspb="0";
        deptDocReq.date=time;
        deptDocReq.deptId=deptId;
    }




    /**
     * 获取科室医生
     *
     * @param hosId
     * @param deptId
     * @param time
     */
    public void setDocQuery(String hosId, String deptId, String time) {
        if (TextUtils.isEmpty(time)) {
            deptDocReq.date=null;
        } else {
            // Hyphens are removed, so a value shaped yyyy-MM-dd is sent as yyyyMMdd; an empty or
            // null time sends no date at all.
            time = time.replaceAll("-", "");
            deptDocReq.date=time;
        }
        deptDocReq.hosId=hosId;
        // Without a department the all-doctors service is used. With one, the per-department
        // service is used and wlmzState is set to "1", which this method never clears.
        if (TextUtils.isEmpty(deptId)) {
            deptDocReq.deptId=null;
            deptDocReq.service="smarthos.book.ApiDoctorService.allDocPblist";
        } else {
            deptDocReq.deptId=deptId;
            deptDocReq.service="smarthos.yygh.ApiDoctorService.pblist";
            deptDocReq.wlmzState="1";
        }


    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RegisteredApi service = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<YyghYyysVo>> call = service.fetchDeptDocs(getHeaders(),deptDocReq);
        call.enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this,deptDocReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                return response.body().list;
            }
        });
    }
}
