/*
 * Retrofit interface of the server routes, all relative to the base URL. The return types decide
 * which RetrofitClient builder can create it. Observable routes need the RxJava2 call adapter,
 * which getClientWithConverter adds. The Call<String> routes that send a String @Body fit
 * getClientWithScalarConverter, which passes text through unchanged. Call routes of model types or
 * ResponseBody work with getClient. @FormUrlEncoded routes send form fields, and Retrofit leaves
 * out any @Field whose value is null.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import com.ralnelin.pelrirex.connect.retrofit.createGroup.GroupResponse;
import com.ralnelin.pelrirex.connect.retrofit.responses.deleteGroup.DeleteResponse;
import com.ralnelin.pelrirex.data.model.Profile;
import com.ralnelin.pelrirex.objects.Organization;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Server routes, relative to RetrofitClient.getBaseUrl().
 */
public interface AppEndPoints {

    /**
     * Parsed into Organization by Gson from the query parameters app and type.
     */
    @GET("api/organizations")
    Call<Organization> getOrgs(@Query("app") String app, @Query("type") String type);

    /**
     * ResponseBody is kept raw, so the reply body is never parsed.
     */
    @FormUrlEncoded
    @POST("api/organizations/select")
    Call<ResponseBody> postOrganization(@Field("facilitator_no") String facilitatorNo,
                                        @Field("organization_id") String organizationId);

    @GET("api/groups")
    Observable<GroupsResponse> getGroups(@Query("facilitator_no") String facilitatorNo, @Query("env") String env);

    /**
     * Counts, dates and the timestamp all go as strings. The new group's server id comes back in
     * GroupResponse.getInfo().getId().
     */
    @FormUrlEncoded
    @POST("api/groups")
    Observable<GroupResponse> createGroup(@Field("title") String title,
                                          @Field("description") String description,
                                          @Field("location") String location,
                                          @Field("facilitator_no") String facilitatorNo,
                                          @Field("no_males") String noMales,
                                          @Field("no_females") String noFemales,
                                          @Field("location_title") String locationTitle,
                                          @Field("date_added") String dateAdded,
                                          @Field("timestamp") String timestamp,
                                          @Field("organization_id") String organizationId);

    /**
     * groupNo is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/groups/delete")
    Call<DeleteResponse> deleteGroup(@Field("group_no") int groupNo);

    /** meeting: Meeting.toJSON() text. */
    @FormUrlEncoded
    @POST("api/meetings")
    Observable<MeetingResponse> postMeetingData(@Field("data") String meeting);

    /**
     * facID is URL-encoded into the {id} path segment.
     */
    @GET("api/facilitators/{id}")
    Observable<Profile> getFacilitator(@Path("id") String facID);

    @FormUrlEncoded
    @POST("api/facilitators")
    Observable<SuccessResponse> postFacilitator(@Field("id") String id,
                                                @Field("name") String name,
                                                @Field("email") String email,
                                                @Field("phone") String phone,
                                                @Field("location") String location);

    /**
     * The caller's header map is sent with the call; the dashboard routes take it on every
     * request.
     */
    @GET("api/dashboard/{groupNo}/overview")
    Call<String> getOverview(@HeaderMap Map<String, String> headers, @Path("groupNo") String groupNo);

    @GET("api/dashboard/{groupNo}/meetings")
    Call<String> getMeetingData(@HeaderMap Map<String, String> headers, @Path("groupNo") String groupNo);

    @GET("api/dashboard/{groupNo}/members")
    Call<String> getMembersData(@HeaderMap Map<String, String> headers, @Path("groupNo") String groupNo);

    /**
     * The body text is sent as is; with the scalars converter it goes as plain text.
     */
    @POST("api/dashboard/{groupNo}/meetings")
    Call<String> postMeeting(@HeaderMap Map<String, String> headers, @Path("groupNo") String groupNo, @Body String body);

    @POST("api/dashboard/{groupNo}/members")
    Call<String> postMembers(@HeaderMap Map<String, String> headers, @Path("groupNo") String groupNo, @Body String body);
}
