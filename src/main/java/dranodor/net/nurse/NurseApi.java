/*
 * Declares the nurse endpoints as Retrofit POSTs to the base URL itself, with caller headers and a
 * request object as the JSON body. Every path is "./", so the server can tell the operations apart
 * only by headers or body, such as the service name the request classes set. Results are parsed
 * directly into the named response types, without the MBaseResultObject wrapper used in
 * HospitalApi. Callers such as AddPatient, PatientList and RepayOrder build their own Gson-backed
 * Retrofit and enqueue the returned Call.
 */
package dranodor.net.nurse;

import java.util.Map;

import modulebase.net.res.PneumoniaRes;

import dranodor.net.req.nurse.AcceptTimeReq;
import dranodor.net.req.nurse.AddAddressReq;
import dranodor.net.req.nurse.AddPatientReq;
import dranodor.net.req.nurse.AddressReq;
import dranodor.net.req.nurse.BodyCheckHisReq;
import dranodor.net.req.nurse.CheckInQusReq;
import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.req.nurse.MarkReq;
import dranodor.net.req.nurse.MoneyReq;
import dranodor.net.req.nurse.OrderAgainReq;
import dranodor.net.req.nurse.OrderDetailsReq;
import dranodor.net.req.nurse.OrderDrawbackReq;
import dranodor.net.req.nurse.OrderEvaluateReq;
import dranodor.net.req.nurse.OrderRepayReq;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.req.nurse.RepayOrderReq;
import dranodor.net.req.nurse.SaveCheckInQusReq;
import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.req.nurse.ServiceEvaluationReq;
import dranodor.net.req.nurse.ToolsDetailsReq;
import dranodor.net.res.nurse.AcceptServiceTimeRes;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.BodyCheckHisRes;
import dranodor.net.res.nurse.CheckInQueRes;
import dranodor.net.res.nurse.DiseaseControllerRes;
import dranodor.net.res.nurse.DiseaseQsSwitchRes;
import dranodor.net.res.nurse.GetInvitaitonPersonRes;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.GetOrderListRes;
import dranodor.net.res.nurse.GetShareUrlRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.MoneyRes;
import dranodor.net.res.nurse.NurseChooseableRes;
import dranodor.net.res.nurse.NurseEvaluateMarkerRes;
import dranodor.net.res.nurse.NurseFunBackRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.OrderPayAliRes;
import dranodor.net.res.nurse.PatMessageDetailsRes;
import dranodor.net.res.nurse.PatMessageRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.net.res.nurse.RepayOrderRes;
import dranodor.net.res.nurse.SaveCheckInQueRes;
import dranodor.net.res.nurse.SaveMoneyRes;
import dranodor.net.res.nurse.SaveOrderRes;
import dranodor.net.res.nurse.ServiceCountRes;
import dranodor.net.res.nurse.ServiceEvaluationRes;
import dranodor.net.res.nurse.ServiceTipRes;
import dranodor.net.res.nurse.ToolDetailsRes;
import dranodor.net.res.nurse.VarifyHosPayCodeRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Each method returns an unexecuted Call; nothing is sent until the caller runs execute or
 * enqueue, and each Call can run only once.
 */
public interface NurseApi {
    /**
     * AcceptTimeReq is also the body type of getServiceTypes and addRelationship; the operation
     * that runs depends on the service name in the body, not on the method chosen.
     */
    @POST("./")
    Call<AcceptServiceTimeRes> getAcceptServiceTime(@HeaderMap Map<String, String> headers, @Body AcceptTimeReq request);

    /**
     * AddressListRes is the reply type of addAddress, getAddressList, orderAgain, orderDrawback
     * and evaluateOrder alike.
     */
    @POST("./")
    Call<AddressListRes> addAddress(@HeaderMap Map<String, String> headers, @Body AddAddressReq request);

    /**
     * addPatient and addRelationship both return RelationshipRes but take different bodies;
     * AddPatient calls addRelationship with an AcceptTimeReq.
     */
    @POST("./")
    Call<RelationshipRes> addPatient(@HeaderMap Map<String, String> headers, @Body AddPatientReq request);

    @POST("./")
    Call<AddressListRes> getAddressList(@HeaderMap Map<String, String> headers, @Body AddressReq request);

    @POST("./")
    Call<BodyCheckHisRes> getBodyCheckHistory(@HeaderMap Map<String, String> headers, @Body BodyCheckHisReq request);

    @POST("./")
    Call<CheckInQueRes> checkInQuestions(@HeaderMap Map<String, String> headers, @Body CheckInQusReq request);

    /**
     * Shares GetOrderDetailsRes with getOrderDetails, so the delete reply is parsed with the
     * details type.
     */
    @POST("./")
    Call<GetOrderDetailsRes> deleteOrder(@HeaderMap Map<String, String> headers, @Body DeleteOrderReq request);

    /**
     * GetOrderListReq also serves getShareUrl, getInvitationPerson and verifyHospitalPayCode.
     */
    @POST("./")
    Call<GetOrderListRes> getOrderList(@HeaderMap Map<String, String> headers, @Body GetOrderListReq request);

    @POST("./")
    Call<GetToolsRes> getTools(@HeaderMap Map<String, String> headers, @Body GetToolsReq request);

    @POST("./")
    Call<NurseEvaluateMarkerRes> markEvaluation(@HeaderMap Map<String, String> headers, @Body MarkReq request);

    @POST("./")
    Call<MoneyRes> getMoney(@HeaderMap Map<String, String> headers, @Body MoneyReq request);

    @POST("./")
    Call<AddressListRes> orderAgain(@HeaderMap Map<String, String> headers, @Body OrderAgainReq request);

    @POST("./")
    Call<GetOrderDetailsRes> getOrderDetails(@HeaderMap Map<String, String> headers, @Body OrderDetailsReq request);

    @POST("./")
    Call<AddressListRes> orderDrawback(@HeaderMap Map<String, String> headers, @Body OrderDrawbackReq request);

    @POST("./")
    Call<AddressListRes> evaluateOrder(@HeaderMap Map<String, String> headers, @Body OrderEvaluateReq request);

    /**
     * repayOrderAli and placeOrder both parse into OrderPayAliRes.
     */
    @POST("./")
    Call<OrderPayAliRes> repayOrderAli(@HeaderMap Map<String, String> headers, @Body OrderRepayReq request);

    @POST("./")
    Call<OrderPayAliRes> placeOrder(@HeaderMap Map<String, String> headers, @Body OrderReq request);

    @POST("./")
    Call<PatMessageRes> sendPatMessage(@HeaderMap Map<String, String> headers, @Body PatMessageReq request);

    /**
     * Used by RepayOrder, whose body carries one of two service names chosen before sending.
     */
    @POST("./")
    Call<RepayOrderRes> repayOrder(@HeaderMap Map<String, String> headers, @Body RepayOrderReq request);

    /**
     * Pairs with checkInQuestions; each has its own request and reply types.
     */
    @POST("./")
    Call<SaveCheckInQueRes> saveCheckInQuestions(@HeaderMap Map<String, String> headers, @Body SaveCheckInQusReq request);

    @POST("./")
    Call<SaveOrderRes> saveOrder(@HeaderMap Map<String, String> headers, @Body SaveOrderListReq request);

    /**
     * ServiceCountReq is shared with getServiceTip, getDiseaseQsSwitch and getDiseaseController.
     */
    @POST("./")
    Call<ServiceCountRes> getServiceCount(@HeaderMap Map<String, String> headers, @Body ServiceCountReq request);

    @POST("./")
    Call<ServiceEvaluationRes> evaluateService(@HeaderMap Map<String, String> headers, @Body ServiceEvaluationReq request);

    @POST("./")
    Call<ToolDetailsRes> getToolDetails(@HeaderMap Map<String, String> headers, @Body ToolsDetailsReq request);

    @POST("./")
    Call<NurseServiceTypeRes> getServiceTypes(@HeaderMap Map<String, String> headers, @Body AcceptTimeReq request);

    @POST("./")
    Call<NurseChooseableRes> getChooseableItems(@HeaderMap Map<String, String> headers, @Body AddAddressReq request);

    /**
     * Used by PatientList to fetch the patient list; the AddressReq body holds the list service
     * name.
     */
    @POST("./")
    Call<PersonRes> getPerson(@HeaderMap Map<String, String> headers, @Body AddressReq request);

    @POST("./")
    Call<GetShareUrlRes> getShareUrl(@HeaderMap Map<String, String> headers, @Body GetOrderListReq request);

    /**
     * getMoney and saveMoney take the same MoneyReq but parse different reply types.
     */
    @POST("./")
    Call<SaveMoneyRes> saveMoney(@HeaderMap Map<String, String> headers, @Body MoneyReq request);

    /**
     * OrderDetailsReq is reused here, just as PatMessageReq is reused for getPatMessageDetails.
     */
    @POST("./")
    Call<NurseFunBackRes> getFunBack(@HeaderMap Map<String, String> headers, @Body OrderDetailsReq request);

    @POST("./")
    Call<PatMessageDetailsRes> getPatMessageDetails(@HeaderMap Map<String, String> headers, @Body PatMessageReq request);

    /**
     * The only method whose reply type comes from modulebase rather than from this package's
     * res.nurse types.
     */
    @POST("./")
    Call<PneumoniaRes> getPneumonia(@HeaderMap Map<String, String> headers, @Body SaveOrderListReq request);

    @POST("./")
    Call<ServiceTipRes> getServiceTip(@HeaderMap Map<String, String> headers, @Body ServiceCountReq request);

    @POST("./")
    Call<RelationshipRes> addRelationship(@HeaderMap Map<String, String> headers, @Body AcceptTimeReq request);

    @POST("./")
    Call<GetInvitaitonPersonRes> getInvitationPerson(@HeaderMap Map<String, String> headers, @Body GetOrderListReq request);

    @POST("./")
    Call<DiseaseQsSwitchRes> getDiseaseQsSwitch(@HeaderMap Map<String, String> headers, @Body ServiceCountReq request);

    @POST("./")
    Call<VarifyHosPayCodeRes> verifyHospitalPayCode(@HeaderMap Map<String, String> headers, @Body GetOrderListReq request);

    /**
     * As with the other ServiceCountReq methods, the server picks the operation from the body.
     */
    @POST("./")
    Call<DiseaseControllerRes> getDiseaseController(@HeaderMap Map<String, String> headers, @Body ServiceCountReq request);
}
