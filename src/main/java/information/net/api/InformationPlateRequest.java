package information.net.api;

import com.retrofits.net.config.HttpConfig;

import information.net.res.InformationPlateRes;

import modulebase.net.base.ApiCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationPlateRequest extends BaseRequest {

    MBaseReq plateReq;

    public InformationPlateRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if(plateReq==null){
            plateReq=new MBaseReq();
        }
        plateReq.service="smarthos.information.news.module.list";
        setRequest(plateReq);
    }

    @Override
    protected void enqueueRequest(Retrofit retrofit, String url) {
        retrofit.create(InformationService.class).getPlateList(getHeaders(),plateReq)
                .enqueue(new ApiCallback<MBaseResultObject<InformationPlateRes>>(this,plateReq) {
                    @Override
                    public Object getResult(Response<MBaseResultObject<InformationPlateRes>> response) {
                        MBaseResultObject plateRes = response.body();
                        return plateRes.list;
                    }

                    @Override
                    public int getSuccessWhat(int type) {
                        return super.getSuccessWhat(1);
                    }

                    @Override
                    public int getFailedWhat(int step, String message) {
                        return super.getFailedWhat(2, message);
                    }
                });
    }
}
