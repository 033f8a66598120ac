package mroom.net.home;

import modulebase.net.request.ApiCallback;
import modulebase.net.request.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.config.HttpConfig;

import mroom.net.req.home.HomeReq;
import mroom.net.res.account.IndexDataVO;

import retrofit2.Response;
import retrofit2.Retrofit;

/*
 首页数据*/
public class HomeIndexRequest extends BaseRequest {

    private HomeReq indexReq;

    public HomeIndexRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    /**
     * service and appHosId are rewritten on every build, so values set on indexReq beforehand
     * never reach the server. Other fields persist because indexReq is reused.
     */
    @Override
    protected void buildParams() {
        if (indexReq == null) {
            indexReq = new HomeReq();
        }
        indexReq.service = "smarthos.user.pat.index";
        indexReq.appHosId = "1100000001";
        setParams(indexReq);
    }

    @Override
    protected void execute(Retrofit retrofit, String tag) {
        retrofit.create(HomeApi.class).fetchIndexData(getHeaders(), indexReq).enqueue(new ApiCallback<MBaseResultObject<IndexDataVO>>(this, indexReq) {
            @Override
            public Object convert(Response<MBaseResultObject<IndexDataVO>> response) {
                // Unlike the ad call, the index result comes from obj.
                MBaseResultObject<IndexDataVO> o = response.body();
                return o.obj;
            }

            // The incoming type is ignored. Failures always map to 310, or to 320 when there is a
            // message.
            @Override
            public int mapError(int type) {
                return super.mapError(310);
            }

            @Override
            public int mapError(int type, String msg) {
                return super.mapError(320, msg);
            }
        });
    }
}
