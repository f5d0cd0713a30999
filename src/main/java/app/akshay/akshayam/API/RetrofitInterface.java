/*
 * Declares the backend's HTTP endpoints for Retrofit: master dropdown lists, bank branches, IFSC
 * lookups in both directions, and reading and updating a client's details. Each method returns a
 * Call that has not run yet, and its query parameters are appended to a path that resolves against
 * the builder's base URL.
 */
package app.akshay.akshayam.API;

import app.akshay.akshayam.Pojo_Class.GetClientDetails_Response;
import app.akshay.akshayam.Pojo_Class.IFSC_ResponsePojo;
import app.akshay.akshayam.Pojo_Class.Masters_Entity_Pojo;
import app.akshay.akshayam.Pojo_Class.OnBoard_Response_Pojo;
import app.akshay.akshayam.Pojo_Class.UpdateOnBoard_RequestPojo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitInterface {

    @GET("api/Master/GetMasterDropdowns")
    Call<Masters_Entity_Pojo> getMasterDropdowns();

    @GET("api/Master/GetBankBranches")
    Call<Masters_Entity_Pojo> getBankBranchNameandBranchID(@Query("BankId") String bankId);

    @GET("api/Bank/GetBankDetailsByIFSC")
    Call<IFSC_ResponsePojo> getBankDetailsThroughIFSC(@Query("IFSC") String ifsc);

    @GET("api/Bank/GetIFSCByBankAndBranch")
    Call<IFSC_ResponsePojo> getIfscfromBankandBranch(@Query("BankName") String bankName,
                                                     @Query("BranchName") String branchName);

    @GET("api/Client/GetClientDetails")
    Call<GetClientDetails_Response> getClientDetails(@Query("ClientId") String clientId);

    /**
     * The converter on the Retrofit instance turns the request object into the JSON body.
     */
    @POST("api/Client/UpdateClientDetails")
    Call<OnBoard_Response_Pojo> updateClientDetails(@Body UpdateOnBoard_RequestPojo request);
}
