/*
 * Declares the backend endpoints. Each is a form-encoded POST under remonexapi/, except the
 * raw-body post to the base URL. Retrofit builds the implementation and turns each annotated
 * parameter into a form field with the given key. Each method returns a Call, which the caller
 * runs once with execute or enqueue and clones to retry. ResponseBody methods return the raw
 * reply, which the caller parses and closes; List methods need a JSON converter and a reply that
 * is a JSON array of those rows. Keys are sent exactly as written, so spelling and case must match
 * what each script reads.
 */
package com.lanrivio.lanrivio.Network;

import com.lanrivio.lanrivio.List.CatListItem;
import com.lanrivio.lanrivio.List.ClientsUserListItem;
import com.lanrivio.lanrivio.List.DeviceGridListItem;
import com.lanrivio.lanrivio.List.HubIdListItem;
import com.lanrivio.lanrivio.List.HubInfoListItem;
import com.lanrivio.lanrivio.List.SenarioDeviceCommandListItem;
import com.lanrivio.lanrivio.List.SensorSenseListItem;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The base URL must end with a slash, because every path here is resolved relative to it.
 */
public interface UserService {

    /**
     * Sends the lowercase key mobileno, as do ersalforgetpass, forgetPass, register, ersalmojadad
     * and vericodeSms; the other endpoints use mobileNo. Retrofit leaves a null String field out
     * of the form, but an int like choiceUser is always sent.
     */
    @FormUrlEncoded
    @POST("remonexapi/loginapiWithClient.php")
    Call<ResponseBody> login(@Field("mobileno") String mobileno,
                             @Field("password") String password,
                             @Field("mainUserMobile") String mainUserMobile,
                             @Field("choiceUser") int  choiceUser);

    /**
     * Sends five String fields, so any one passed as null is left out of the form instead of being
     * sent empty.
     */
    @FormUrlEncoded
    @POST("remonexapi/transferapi.php")
    Call<ResponseBody> transferInServer(@Field("mobileNo") String mobileNo,
                                        @Field("adminPass") String adminPass,
                                        @Field("hubId") String hubId,
                                        @Field("transferMobile") String transferMobile,
                                        @Field("recieverMobile") String recieverMobile);


    /**
     * getId and status are sent as decimal text, so a 0 goes out as "0" rather than being omitted.
     */
    @FormUrlEncoded
    @POST("remonexapi/hubidapi.php")
    Call<ResponseBody> hubidInServer(@Field("mobileNo") String mobileNo,
                                     @Field("hubId") String hubId,
                                     @Field("hubName") String hubName,
                                     @Field("getId") int getId,
                                     @Field("status") int status);

    /**
     * Sends only the mobile number, the hub id and the int setStatus, and returns the raw reply.
     */
    @FormUrlEncoded
    @POST("remonexapi/setSensorStatusClear.php")
    Call<ResponseBody> setSensorStatusClearInServer(@Field("mobileNo") String mobileNo,
                                       @Field("hubId") String hubId,
                                       @Field("setStatus") int setStatus);


    /**
     * Retrofit appends this path unchanged to the base URL, so it must match the server file name
     * exactly.
     */
    @FormUrlEncoded
    @POST("remonexapi/changeHubNameApiphp.php")
    Call<ResponseBody> changeHubNameApi(@Field("mobileNo") String mobileNo,
                                       @Field("hubId") String hubId,
                                       @Field("hubName") String hubName);

    /**
     * The converter maps a JSON array into ClientsUserListItem objects. A reply that is not an
     * array fails the call through onFailure rather than giving an empty list.
     */
    @FormUrlEncoded
    @POST("remonexapi/getClientsUserapi.php")
    Call<List<ClientsUserListItem>> getClientsUserapi(@Field("mobileNo") String mobileNo,
                                                      @Field("status") int status);

    /**
     * Sends the mobile number alone, under the lowercase key.
     */
    @FormUrlEncoded
    @POST("remonexapi/ersalforgetpass.php")
    Call<ResponseBody> ersalforgetpass(@Field("mobileno") String mobileno);

    /**
     * Sends the new password together with the same lowercase mobileno key.
     */
    @FormUrlEncoded
    @POST("remonexapi/forgetpassapi.php")
    Call<ResponseBody> forgetPass(@Field("mobileno") String mobileno,
                                  @Field("password") String password);

    /**
     * Sends the account name and address under emailname and emailaddress, with no mobile number.
     */
    @FormUrlEncoded
    @POST("remonexapi/googleaccount.php")
    Call<ResponseBody> googleAccount(@Field("emailname") String emailname,
                                     @Field("emailaddress") String emailaddress);

    /**
     * Sends the same two keys as login, but without mainUserMobile or choiceUser.
     */
    @FormUrlEncoded
    @POST("remonexapi/usersapi.php")
    Call<ResponseBody> register(@Field("mobileno") String mobileno,
                                @Field("password") String password);

    /**
     * Takes the same four fields as insertSensorStatusInServer but posts to sensorapi.php, so only
     * the path tells the two requests apart.
     */
    @FormUrlEncoded
    @POST("remonexapi/sensorapi.php")
    Call<ResponseBody> sensorAlertInServer(@Field("mobileNo") String mobileNo,
                                           @Field("hubId") String hubId,
                                           @Field("deviceId") String deviceId,
                                           @Field("status") int status);

    @FormUrlEncoded
    @POST("remonexapi/sensorstatus_tempapi.php")
    Call<ResponseBody> insertSensorStatusInServer(@Field("mobileNo") String mobileNo,
                                                  @Field("hubId") String hubId,
                                                  @Field("deviceId") String deviceId,
                                                  @Field("status") int status);

    /**
     * Sends only the mobile number and hub id, and returns the raw reply for the caller to parse.
     */
    @FormUrlEncoded
    @POST("remonexapi/devicegetapi.php")
    Call<ResponseBody> getDeviceStatusFromServer(@Field("mobileNo") String mobileNo,
                                                 @Field("hubId") String hubId);

    /**
     * idCat and idSubCat are Strings here, while updatesenariodeviceapi sends them as ints, so
     * callers must turn them into text first. Key styles are mixed: user_id and hub_id use
     * underscores, but deviceId and hubStatus do not.
     */
    @FormUrlEncoded
    @POST("remonexapi/deviceusersapi.php")
    Call<ResponseBody> deviceAddedInServer(@Field("mobileNo") String mobileNo,
                                           @Field("user_id") String user_id,
                                           @Field("hub_id") String hub_id,
                                           @Field("idCat") String idCat,
                                           @Field("idSubCat") String idSubCat,
                                           @Field("nameSubCat") String nameSubCat,
                                           @Field("name") String name,
                                           @Field("deviceId") String deviceId,
                                           @Field("hubStatus") int hubStatus);

    @FormUrlEncoded
    @POST("remonexapi/ersalmojadadapi.php")
    Call<ResponseBody> ersalmojadad(@Field("mobileno") String mobileno);

    /**
     * code is a String, so any leading zeros in it reach the server unchanged.
     */
    @FormUrlEncoded
    @POST("remonexapi/vericode.php")
    Call<ResponseBody> vericodeSms(@Field("mobileno") String mobileno,
                                   @Field("code") String code);

    /**
     * isAdmin, isHub, isDevice and isSecurity are ints, not booleans, so the caller picks the
     * encoding of each permission value.
     */
    @FormUrlEncoded
    @POST("remonexapi/clientAddApi.php")
    Call<ResponseBody> clientAddApi(@Field("mobileNo") String mobileNo,
                                    @Field("clientMobileNo") String clientMobileNo,
                                    @Field("clientPass") String clientPass,
                                    @Field("clientHubId") String clientHubId,
                                    @Field("isAdmin") int isAdmin,
                                    @Field("isHub") int isHub,
                                    @Field("isDevice") int isDevice,
                                    @Field("isSecurity") int isSecurity,
                                    @Field("status") int status);


    /**
     * Three methods post to deletedeviceapi.php: this one sends a String deviceId,
     * deleteCatDeviceFromServer an int idCat, and deleteAllDeviceFromServer neither. Their
     * requests differ only in which keys are present and in the deleteStatus value.
     */
    @FormUrlEncoded
    @POST("remonexapi/deletedeviceapi.php")
    Call<ResponseBody> deleteDeviceFromServer(@Field("mobileNo") String mobileNo,
                                              @Field("user_id") String user_id,
                                              @Field("hub_id") String hub_id,
                                              @Field("deviceId") String deviceId,
                                              @Field("deleteStatus") int deleteStatus);

    /**
     * idCat is an int here, unlike the String idCat that deviceAddedInServer sends.
     */
    @FormUrlEncoded
    @POST("remonexapi/deletedeviceapi.php")
    Call<ResponseBody> deleteCatDeviceFromServer(@Field("mobileNo") String mobileNo,
                                              @Field("user_id") String user_id,
                                              @Field("hub_id") String hub_id,
                                              @Field("idCat") int idCat,
                                              @Field("deleteStatus") int deleteStatus);

    /**
     * Sends no hub or user id, only the mobile number and deleteStatus.
     */
    @FormUrlEncoded
    @POST("remonexapi/deletedeviceapi.php")
    Call<ResponseBody> deleteAllDeviceFromServer(@Field("mobileNo") String mobileNo,
                                              @Field("deleteStatus") int deleteStatus);

    /**
     * The reply must be a JSON array of CatListItem rows; getId picks what the server returns.
     */
    @FormUrlEncoded
    @POST("remonexapi/devicecatidgetapi.php")
    Call<List<CatListItem>> getAllCatIdFromServer(@Field("mobileNo") String mobileNo,
                                                  @Field("hubId") String hubId,
                                                  @Field("getId") int getId);

    /**
     * Sends a numeric id with an int status and returns the raw reply.
     */
    @FormUrlEncoded
    @POST("remonexapi/blockDeleteClientapi.php")
    Call<ResponseBody> blockDeleteClientapi(@Field("mobileNo") String mobileNo,
                              @Field("id") int id,
                              @Field("status") int status);

    /**
     * Shares deletesensorlogapi.php with deleteAllSensLogFromServer; this request adds the int id
     * of one log row to the same three fields.
     */
    @FormUrlEncoded
    @POST("remonexapi/deletesensorlogapi.php")
    Call<ResponseBody> deleteOneSensLogFromServer(@Field("id") int id,
                                                  @Field("mobileNo") String mobileNo,
                                                  @Field("hubId") String hubId,
                                     @Field("deleteStatus") int deleteStatus);

    /**
     * Has no id field, which is all that separates this request from deleteOneSensLogFromServer
     * apart from deleteStatus.
     */
    @FormUrlEncoded
    @POST("remonexapi/deletesensorlogapi.php")
    Call<ResponseBody> deleteAllSensLogFromServer(@Field("mobileNo") String mobileNo,
                                                  @Field("hubId") String hubId,
                                               @Field("deleteStatus") int deleteStatus);

    /**
     * The reply must be a JSON array of SensorSenseListItem rows, filtered by whatever getId the
     * caller passes.
     */
    @FormUrlEncoded
    @POST("remonexapi/sensorgetapi.php")
    Call<List<SensorSenseListItem>> getAllSenseFromServer(@Field("mobileNo") String mobileNo,
                                                          @Field("hubId") String hubId,
                                                          @Field("getId") int getId);



    /**
     * Sends the same two keys as getDeviceStatusFromServer, but returns the raw body from a
     * different script.
     */
    @FormUrlEncoded
    @POST("remonexapi/getSensorStatusapi.php")
    Call<ResponseBody> getSensorStatus(@Field("mobileNo") String mobileNo,
                                    @Field("hubId") String hubId);

    /**
     * Sends only the mobile number, and the reply must be a JSON array of HubIdListItem rows.
     */
    @FormUrlEncoded
    @POST("remonexapi/hubidgetapi.php")
    Call<List<HubIdListItem>> getHubIdFromServer(@Field("mobileNo") String mobileNo);


    /**
     * The Java parameter is named senarioStatus, but the form key sent is "deviceStatus".
     */
    @FormUrlEncoded
    @POST("remonexapi/getAllSenarioDeviceCommand.php")
    Call<List<SenarioDeviceCommandListItem>> getAllSenarioDeviceCommand(@Field("mobileNo") String mobileNo,
                                                                        @Field("hubId") String hubId,
                                                                        @Field("deviceStatus") int senarioStatus);

    /**
     * The int goes out under the key senarioStatus, while getAllSenarioDeviceCommand sends its int
     * under a different key.
     */
    @FormUrlEncoded
    @POST("remonexapi/getcommandsenariostatus.php")
    Call<ResponseBody> getcommandsenariostatus(@Field("mobileNo") String mobileNo,
                                               @Field("hubId") String hubId,
                                               @Field("deviceId") String deviceId,
                                            @Field("senarioStatus") int senarioStatus);

    /**
     * Sends the same four fields as getcommandsenariostatus, plus the command String.
     */
    @FormUrlEncoded
    @POST("remonexapi/updatesenariocommandapi.php")
    Call<ResponseBody> updatesenariocommandapi(@Field("mobileNo") String mobileNo,
                                               @Field("hubId") String hubId,
                                               @Field("deviceId") String deviceId,
                                               @Field("senarioStatus") int senarioStatus,
                                            @Field("command") String command);


    /**
     * The only request that carries insdelStatus; it also sends idCat and idSubCat as ints, along
     * with the scenario's device fields.
     */
    @FormUrlEncoded
    @POST("remonexapi/updatesenariodeviceapi.php")
    Call<ResponseBody> updatesenariodeviceapi(@Field("mobileNo") String mobileNo,
                                               @Field("hubId") String hubId,
                                               @Field("idCat") int idCat,
                                               @Field("idSubCat") int idSubCat,
                                               @Field("nameSubCat") String nameSubCat,
                                               @Field("name") String name,
                                               @Field("deviceId") String deviceId,
                                               @Field("senarioStatus") int senarioStatus,
                                               @Field("insdelStatus") int insdelStatus);


    /**
     * The reply must be a JSON array of DeviceGridListItem rows, the same row type as getAllDevice
     * and the two device-grid queries below.
     */
    @FormUrlEncoded
    @POST("remonexapi/getdevicesenarioapi.php")
    Call<List<DeviceGridListItem>> getdevicesenarioapi(@Field("mobileNo") String mobileNo,
                                               @Field("hubId") String hubId,
                                               @Field("senarioStatus") int senarioStatus);

    /**
     * selectRadioWifiDevices is sent as an int alongside the hub id.
     */
    @FormUrlEncoded
    @POST("remonexapi/getalldeviceapi.php")
    Call<List<DeviceGridListItem>> getAllDevice(@Field("mobileNo") String mobileNo,
                                              @Field("hubId") String hubId,
                                              @Field("selectRadioWifiDevices") int selectRadioWifiDevices);

    /**
     * Posts idCat and idSubCat with no hub id, unlike getAllDeviceGridFromServer, which sends
     * hubId and idCat.
     */
    @FormUrlEncoded
    @POST("remonexapi/devicegetsubcatapi.php")
    Call<List<DeviceGridListItem>> getAllSensorDeviceFromServer(@Field("mobileNo") String mobileNo,
                                                              @Field("idCat") int idCat,
                                                              @Field("idSubCat") int idSubCat);

    @FormUrlEncoded
    @POST("remonexapi/devicegetcatapi.php")
    Call<List<DeviceGridListItem>> getAllDeviceGridFromServer(@Field("mobileNo") String mobileNo,
                                                              @Field("hubId") String hubId,
                                                              @Field("idCat") int idCat);

    // Posts a raw request body to the hub's base URL
    @POST(".")
    Call<List<HubInfoListItem>> sendRouterInfoToHub(@Body RequestBody requestData);

    /**
     * Uses the key hub_id with an underscore, while getDeviceStatusFromServer and most other calls
     * send hubId.
     */
    @FormUrlEncoded
    @POST("remonexapi/getModuleStatusapi.php")
    Call<ResponseBody> getModuleStatusFromServer(@Field("mobileNo") String mobileNo,
                                                 @Field("hub_id") String hub_id);

}
