package mroom.net.home;

import modulebase.net.request.ApiCallback;
import modulebase.net.request.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.config.HttpConfig;

import mroom.net.req.home.HomeAdReq;
import mroom.net.res.bananer.SysAdSetting;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeAdRequest extends BaseRequest {

    private HomeAdReq adReq;

    public HomeAdRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    /**
     * adReq is reused if it already exists, so fields set earlier survive a rebuild. execute sends
     * adReq, so this must run first.
     */
    @Override
    protected void buildParams() {
        if (adReq == null) {
            adReq = new HomeAdReq();
        }
        setParams(adReq);
    }

    @Override
    protected void execute(Retrofit retrofit, String tag) {
        retrofit.create(HomeApi.class).fetchAdSetting(getHeaders(), adReq).enqueue(new ApiCallback<MBaseResultObject<SysAdSetting>>(this, adReq) {
            @Override
            public Object convert(Response<MBaseResultObject<SysAdSetting>> response) {
                // The ad result is read from the list field, not from obj.
                MBaseResultObject<SysAdSetting> o = response.body();
                return o.list;
            }

            // The incoming type is ignored. Every failure maps to the fixed code 3, or to 4 when
            // there is a message.
            @Override
            public int mapError(int type) {
                return super.mapError(3);
            }

            @Override
            public int mapError(int type, String msg) {
                return super.mapError(4, msg);
            }
        });
    }
}
