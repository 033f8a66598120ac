package dranodor.net.helper;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.PagedRequest;
import modulebase.net.req.MBasePageReq;

import dranodor.net.res.helper.HelperChatsRes;

import com.retrofits.net.config.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultPatListTask extends PagedRequest {
    public ConsultPatListTask(HttpConfig config) {
        super(config);
    }

    private MBasePageReq request;

    @Override
    protected void initRequest() {
        request = new MBasePageReq();
        request.service = "smarthos.consult.coustomer.pat.list";//医助会话病人列表
        setRequest(request);
    }

    @Override
    protected void execute(Retrofit retrofit, String url) {
        retrofit.create(HelperService.class)
                .fetchConsultPatList(getHeaders(), request)
                .enqueue(new ApiCallback<HelperChatsRes>(this, request) {
                    @Override
                    public Object parse(Response<HelperChatsRes> response) {
                        HelperChatsRes res = response.body();
                        // Page info and the extra obj are stored on the task before the list is
                        // returned as the parsed result.
                        ConsultPatListTask.this.applyPage(res.page);
                        setObj(res.obj);
                        return res.list;
                    }

                    @Override
                    public int getSuccessCode(int successCode) {
                        // Success is always reported with code 20 and failure with 21, whatever
                        // code the base passes in. The error text is kept.
                        return super.getSuccessCode(20);
                    }

                    @Override
                    public int getFailCode(int failCode, String error) {
                        return super.getFailCode(21, error);
                    }
                });
    }
}
