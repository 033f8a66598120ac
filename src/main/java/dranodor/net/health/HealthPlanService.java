package dranodor.net.health;

import java.util.Map;

import dranodor.net.req.health_control.GetHealthManagementPlanReq;
import dranodor.net.req.health_control.GetHealthPatReq;
import dranodor.net.res.health_control.GetHealthPatVipRes;
import dranodor.net.res.health_control.GetManagementPlanRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HealthPlanService {


	/**
	 * Both calls post a body to the base URL itself, so the request's service value is the only
	 * thing that tells them apart.
	 */
	@POST("./")
	Call<GetManagementPlanRes> getManagementPlan(@HeaderMap Map<String, String> head, @Body GetHealthManagementPlanReq req);




	@POST("./")
	Call<GetHealthPatVipRes> getHealthPat(@HeaderMap Map<String, String> head, @Body GetHealthPatReq req);
}
