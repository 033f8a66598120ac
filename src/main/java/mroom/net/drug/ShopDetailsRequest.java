/*
 * Fetches the drug-pickup list for an order at a chosen hospital and returns the
 * RecipeOrderPharmacyVO from the response's obj field. setOrderAndHospital fills the
 * DrugShopDetailsReq, and sendRequest posts it through DrugService.fetchShopDetails. The request
 * object is created only when null, so earlier values persist across initRequest calls. Success
 * reports 703 and failure 704.
 */
package mroom.net.drug;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.drugs.DrugShopDetailsReq;
import mroom.net.res.drugs.RecipeOrderPharmacyVO;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取取药清单
 */

public class ShopDetailsRequest extends modulebase.net.manager.BaseRequest {
    private DrugShopDetailsReq request;

    public ShopDetailsRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (request == null)
            request = new DrugShopDetailsReq();
        setRequest(request);
    }

    /**
     * hospitalId is stored as takeHosId; unlike SelfTakeRequest, this setter leaves service
     * untouched. Call it after initRequest, because request starts null.
     */
    public void setOrderAndHospital(String orderId, String hospitalId) {
        request.orderId = orderId;
        request.takeHosId = hospitalId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DrugService.class).fetchShopDetails(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<RecipeOrderPharmacyVO>>(this, request, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderPharmacyVO>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureWhat(int errorType, String msg) {
                return super.getFailureWhat(704, msg);
            }

            @Override
            public int getSuccessWhat(int what) {
                return 703;
            }
        });
    }
}
