/*
 * Retrofit interface for form posts to a local hub. sendRouterInfoToHub posts to the base URL
 * itself, and createComment posts to "comments" relative to it.
 */
package com.lanrivio.lanrivio.Network;

import com.lanrivio.lanrivio.List.HubInfoListItem;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserLocalService {

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> sendRouterInfoToHub(@Field("c_type") int c_type,
                                           @Field("user_id") String user_id,
                                           @Field("data_val1") String data_val1,
                                           @Field("data_val2") String data_val2);


    /**
     * Each map entry becomes one form field, so the caller chooses the keys.
     */
    @FormUrlEncoded
    @POST("comments")
    Call<HubInfoListItem> createComment(@FieldMap Map<String, String> parameters);


}
