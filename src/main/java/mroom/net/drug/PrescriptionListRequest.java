/*
 * Queries prescriptions page by page. setStatus turns a numeric tab into a status string on the
 * DrugPresReq, and sendRequest posts it through DrugService.fetchPrescriptions. parseResponse
 * returns the list and stores the response's page on this request through setPage. The request
 * object is made once and reused, so a status set earlier carries over. Results map to 700 on
 * success and 701 on failure.
 */
package mroom.net.drug;

import java.util.List;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.drugs.DrugPresReq;
import mroom.net.res.drugs.RecipeOrderVO;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询处方请求
 */

public class PrescriptionListRequest extends modulebase.net.manager.BasePageRequest {
    private DrugPresReq request;

    public PrescriptionListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (request == null)
            request = new DrugPresReq();
        setRequest(request);
    }

    /**
     * Maps 1 to NEEDHANDLE, 2 to WAITDELIVER, 3 to WAITTAKE and 4 to COMPLETE. 0 and any other
     * value, for example 7 or -1, send an empty status. Must follow initRequest, since request
     * starts null.
     */
    public void setStatus(int status) {
        String stat = "";
        switch (status) {
            case 0:
            default:
                stat = "";
                break;
            case 1:
                stat = "NEEDHANDLE";
                break;
            case 2:
                stat = "WAITDELIVER";
                break;
            case 3:
                stat = "WAITTAKE";
                break;
            case 4:
                stat = "COMPLETE";
                break;
        }
        request.status = stat;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DrugService.class).fetchPrescriptions(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<RecipeOrderVO>>(this, request, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                MBaseResultObject<RecipeOrderVO> body = response.body();
                List<RecipeOrderVO> list = body.list;
                // Qualified with the outer class so the page is set on this request rather than on
                // the callback. The page is set before the list is returned.
                PrescriptionListRequest.this.setPage(body.page);
                return list;
            }

            @Override
            public int getFailureWhat(int errorType, String msg) {
                return super.getFailureWhat(701, msg);
            }

            @Override
            public int getSuccessWhat(int what) {
                return 700;
            }
        });
    }
}
