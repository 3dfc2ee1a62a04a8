/*
 * Declares the three API calls that Retrofit turns into HTTP requests against the client's base
 * URL. Login posts its request as a JSON body, while the two guest lookups are GETs that carry
 * orgId and a timestamp in the query string.
 */
package com.teldarix.API;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("login")
    Call<UserResponse> login(@Body LoginRequest loginRequest);

    /**
     * The reference is placed in the path, so "REF7" with orgId 1 asks for
     * guest/stations/REF7?orgId=1&timestamp=....
     */
    @GET("guest/stations/{referNo}")
    Call<StationIDFromRefNoResponse> guestStationIdFromReferNo(@Path("referNo") String referNo,
                                                               @Query("orgId") int orgId,
                                                               @Query("timestamp") long timestamp);

    @GET("guest/chargingSession")
    Call<ChargingSessionResponse> guestChargingSession(@Query("deviceToken") String deviceToken,
                                                       @Query("orgId") int orgId,
                                                       @Query("timestamp") long timestamp);
}
