/*
 * Fetches the hospital self-pickup list for an order and returns the RecipeOrderVO from obj.
 * setSelfTakeInfo fills a DrugShopDetailsReq, and sendRequest posts it through
 * DrugService.fetchSelfTakeDetails. Outcomes map to 705 on success and 706 on failure.
 */
package mroom.net.drug;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.drugs.DrugShopDetailsReq;
import mroom.net.res.drugs.RecipeOrderVO;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取到院自取清单
 */
public class SelfTakeRequest extends modulebase.net.manager.BaseRequest {
    private DrugShopDetailsReq request;

    public SelfTakeRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (request == null)
            request = new DrugShopDetailsReq();
        setRequest(request);
    }

    /**
     * The service value is written here, not in initRequest, so it is on the body only once this
     * setter runs. ShopDetailsRequest fills the same request type but leaves service alone.
     * hospitalId is stored as takeHosId. initRequest must run first, since request starts null.
     */
    public void setSelfTakeInfo(String orderId, String hospitalId) {
        request.service = "smarthos.recipe.order.selftake";
        request.orderId = orderId;
        request.takeHosId = hospitalId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DrugService.class).fetchSelfTakeDetails(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<RecipeOrderVO>>(this, request, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureWhat(int errorType, String msg) {
                return super.getFailureWhat(706, msg);
            }

            @Override
            public int getSuccessWhat(int what) {
                return 705;
            }
        });
    }
}
