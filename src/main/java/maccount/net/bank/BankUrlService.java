/*
 * Retrofit interface for the bank address call: a POST to the base URL itself, with
 * caller-supplied headers and a JSON BankReq body, returning BankUrlRes.
 */
package maccount.net.bank;

import java.util.Map;

import maccount.net.req.construction_bank.BankReq;
import maccount.net.res.construction_bank.BankUrlRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface BankUrlService {
    @POST("./")
    Call<BankUrlRes> requestBankUrl(@HeaderMap Map<String, String> headers, @Body BankReq body);

}
