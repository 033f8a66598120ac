/*
 * Updates the basic health record through RecordApi.history. save, setFieldValue and
 * setRecordHistory each start from a fresh HistoryReq with the update service, so nothing set by
 * an earlier call is sent again. Each then fills either one field by index or every field from a
 * RecordHistoryRes, and chooses the success code. sendRequest copies that code into the callback
 * when the call is made, while failures keep the default code. One of the three must run before
 * sending, since initRequest leaves the service unset.
 */
package mmine.net.illpat.record;

import com.retrofits.net.common.HttpConfig;

import mmine.net.req.record.HistoryReq;
import mmine.net.res.record.RecordHistoryRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 改健康档案基础信息，服务端只改请求带了的字段（空串为清空），回给改后的 RecordHistoryRes。
 * save（文字页、家族病史）成功为 300；基础信息页的 setFieldValue、setRecordHistory 成功为 702。
 * 字段序号：0 所患疾病，1 服用药物，2 既往史，3 过敏史，4 手术史，5 身高，6 体重，7 是否吸烟，8 烟龄，
 * 9 吸烟量，10 是否饮酒，11 酒龄，12 饮酒量，13 遗传病，14 家族病史
 */
public class HistoryRequest extends BaseRequest {
    private HistoryReq request;
    /**
     * Set by whichever of the three setters ran last.
     */
    private int successWhat = ApiCallback.WHAT_SUCCEED;

    public HistoryRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new HistoryReq();
        setRequest(request);
    }

    /**
     * Builds a new request instead of clearing fields, so a field set by an earlier call is never
     * sent with the next one.
     */
    private void reset() {
        request = new HistoryReq();
        request.service = "smarthos.user.medical.history.update";
        setRequest(request);
    }

    /**
     * 只改一个字段，成功为 300
     */
    public void save(int index, String value) {
        reset();
        setField(index, value);
        successWhat = ApiCallback.WHAT_SUCCEED;
    }

    /**
     * 只改一个字段，成功为 702
     */
    public void setFieldValue(int index, String value) {
        reset();
        setField(index, value);
        successWhat = 702;
    }

    /**
     * 整个基础信息一起改，成功为 702
     */
    public void setRecordHistory(RecordHistoryRes res) {
        reset();
        request.presentingComplaint = res.presentingComplaint;
        request.takingDrugs = res.takingDrugs;
        request.pastHistory = res.pastHistory;
        request.allergyHistory = res.allergyHistory;
        request.surgicalHistory = res.surgicalHistory;
        request.height = res.height;
        request.weight = res.weight;
        // The int flags are sent as text; for example, 1 becomes "1". Null text fields are copied
        // here as null, not turned into empty strings as setField does.
        request.isSmoking = String.valueOf(res.isSmoking);
        request.smokingYear = res.smokingYear;
        request.smokingQuantity = res.smokingQuantity;
        request.isAlcoholism = String.valueOf(res.isAlcoholism);
        request.alcoholismYear = res.alcoholismYear;
        request.alcoholismQuantity = res.alcoholismQuantity;
        request.geneticDisease = res.geneticDisease;
        request.familyDiseaseHistory = res.familyDiseaseHistory;
        successWhat = 702;
    }

    private void setField(int index, String value) {
        // 清空时发空串，服务端把空串当作清空（null 才是不改）
        if (value == null) {
            value = "";
        }
        // An index outside 0 to 14 matches no case, so the request carries no record field at all.
        switch (index) {
            case 0: request.presentingComplaint = value; break;
            case 1: request.takingDrugs = value; break;
            case 2: request.pastHistory = value; break;
            case 3: request.allergyHistory = value; break;
            case 4: request.surgicalHistory = value; break;
            case 5: request.height = value; break;
            case 6: request.weight = value; break;
            case 7: request.isSmoking = value; break;
            case 8: request.smokingYear = value; break;
            case 9: request.smokingQuantity = value; break;
            case 10: request.isAlcoholism = value; break;
            case 11: request.alcoholismYear = value; break;
            case 12: request.alcoholismQuantity = value; break;
            case 13: request.geneticDisease = value; break;
            case 14: request.familyDiseaseHistory = value; break;
        }
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Taking the code now ties this call to the setter used before it, even if another setter
        // runs before the response arrives.
        final int what = successWhat;
        retrofit.create(RecordApi.class).history(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<RecordHistoryRes>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecordHistoryRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int value) {
                        // The value passed in is ignored.
                        return super.getSuccessWhat(what);
                    }
                });
    }
}
