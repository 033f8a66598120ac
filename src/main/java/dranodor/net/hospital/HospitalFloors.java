/*
 * Requests the floors of one building. initRequest creates a HospitalFloor body and registers it,
 * and setBuildingId fills buildingId. sendRequest then posts it through
 * HospitalApi.fetchHospitalFloors. The callback returns the wrapper's list and reports the outcome
 * under fixed what codes.
 */
package dranodor.net.hospital;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.hos.HospitalFloor;
import dranodor.net.res.hos.HospitalFloorRes;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

public class HospitalFloors extends BaseRequest
{
    /**
     * Shared by the setter and sendRequest; null until initRequest runs.
     */
    private HospitalFloor request;

    public HospitalFloors(HttpConfig config)
    {
        super(config);
    }

    @Override
    protected void initRequest()
    {
        request = new HospitalFloor();
        setRequest(request);
    }


    /**
     * Keyed by building rather than by hospital, unlike HospitalBlock and HospitalDetails, which
     * take bookHosId.
     */
    public void setBuildingId(String buildingId)
    {
        request.buildingId = buildingId;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag)
    {
        retrofit.create(HospitalApi.class)
                .fetchHospitalFloors(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<HospitalFloorRes>>(this, request)
                {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HospitalFloorRes>> response)
                    {
                        // Returns the wrapper's list field unchanged; the base class receives it
                        // as a plain Object.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what)
                    {
                        // Success always maps to 1 and failure to 2, ignoring the what passed in.
                        // HospitalBlock uses the same pair, so the what alone does not tell these
                        // two apart.
                        return super.getSuccessWhat(1);
                    }

                    @Override
                    public int getFailureWhat(int what, String message)
                    {
                        return super.getFailureWhat(2, message);
                    }
                });
    }
}
