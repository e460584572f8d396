/*
 * Holds the app's shared session state in static fields on an Android Application subclass. Any
 * code can read or change it through paired static getters and setters without holding an
 * instance. Each setter overwrites one field and each getter returns it as stored, with no checks,
 * conversion or persistence, so values last only as long as the process. Most String fields start
 * as "0" and most numeric and boolean fields start at their Java defaults, which callers see until
 * some code sets them. The Context field is null until setContext runs, so that call must come
 * before any use of getContext.
 */
package com.lanrivio.lanrivio.Application;

import android.app.Application;
import android.content.Context;

/**
 * Extends Application, but all state is static, so every caller in the process shares the fields
 * rather than tying them to the instance Android creates. No lifecycle method is overridden here.
 */
public class App extends Application {

    /**
     * Stays null until setContext is called; because it is static, it keeps whatever Context was
     * last passed in for the life of the process.
     */
    private static Context context;
    /**
     * All these ints start at 0 by Java default, so a getter read before its setter returns 0,
     * which callers cannot tell apart from a stored 0.
     */
    private static int subCat, catId, subCatId,decition,coolerFanSpeedValue,coolerPompValue,multiFuncFanSpeedValue,qrCodeDecition,polFourValue,multiFuncCurtainValue,multiFuncPolTwoValue,multiFuncPolOneValue,multiFuncModeValue,tempStatusMultiFunc,multiFuncTempValue,choiceUser,qrcodeOrList;
    /**
     * Uses "0" instead of null as the starting value, so getters return a non-null String even
     * before any setter runs; a stored "0" and a field that was never set look the same to
     * callers.
     */
    private static String hubId = "0";
    /**
     * A separate field from hubId, so setting one never changes the other.
     */
    private static String tempHubId = "0";
    private static String hubIdName = "0";
    /**
     * Kept apart from hubId and hubIdName; nothing in this class copies one into another.
     */
    private static String hubIdServer = "0";
    private static String userMobile = "0";
    private static String userMobileSave = "0";
    private static String userIp = "0";
    private static String userSecureCode = "0";
    private static String userPassSave = "0";
    private static String alertActivation = "0";
    /**
     * A boxed Boolean, so unlike the primitive boolean fields it starts as null; getAlertState
     * returns null until setAlertState is called, and unboxing that result into a boolean would
     * throw NullPointerException.
     */
    private static Boolean alertState;
    /**
     * Each of these Strings also starts as "0"; the getters return the stored text unchanged, with
     * no trimming or validation, whatever the setters were given.
     */
    private static String routerPass = "0",hubPass = "0",routerSsid = "0",colorChoice="0",hubSsid = "0",userId = "0",iconName = "0",deviceId = "0",userMobileVerify = "0",clientHubHB = "0",clientHubTR = "0",clientUserMobile = "0" ,clientHub = "0",clientPassword ="0",keyName = "0",qrCodeResultWifi = "0";
    private static int connectionStatus,iconPosition,hubRecieveStatus,senarioStatus;
    private static int polOneValue,polThreeValue,onoffAircondition,polTwoValue;
    private static String fragmentChoice = "0",realTimeServerURL = "0",commandPrimaryStatus = "0",senarioDeviceId = "0",senarioDeviceType = "0";
    /**
     * Unlike the other status ints, this field is public and starts at 4, so code can use
     * App.hubStatus directly as well as getHubStatus and setHubStatus, and both routes touch the
     * same field; before any write, getHubStatus returns 4, not 0.
     */
    public static int hubStatus = 4;
    private static int deviceStatus,sensorStatus;
    private static int fancoilTempValue,fancoilFanSpeedValue,fancoilModeValue;
    /**
     * Starts as a fixed display text instead of "0", so getQrCodeResult returns that text until
     * setQrCodeResult stores something else.
     */
    private static String qrCodeResult = "لطفا QRcode هاب را اسکن نمایید";
    /**
     * Both flags are false until their setters run, and they are independent, so setting one does
     * not clear the other.
     */
    private static boolean clientLogin,adminLogin;
    /**
     * Start at 0. These are ints, not booleans, so their getters return whatever number was stored
     * rather than being limited to two states.
     */
    private static int clientIsAdminChecked,clientIsDeviceChecked,clientIsHubChecked,clientIsSecurityChecked;

    //senario
    private static String senarioDate = "0";
    /**
     * Scenario date and time parts, each 0 until set; they are separate fields, so nothing here
     * keeps them consistent with each other or with senarioDate.
     */
    private static int choiceSenarioYear,choiceSenarioMonth,choiceSenarioDay,choiceSenarioHour,choiceSenarioMin;
    /**
     * Five independent timer flags, all false by default, each with its own getter and setter
     * pair.
     */
    private static boolean isSenario1TimerEnabled,isSenario2TimerEnabled,isSenario3TimerEnabled,isSenario4TimerEnabled,isSenario5TimerEnabled;

    //getter setter


    public static Context getContext() {
        // Returns null if setContext has not yet been called.
        return context;
    }

    public static void setContext(Context context) {
        // Replaces the stored Context for every later caller of getContext.
        App.context = context;
    }

    public static void setSubCat(int subCat) {
        App.subCat = subCat;
    }

    public static int getSubCat() {
        return subCat;
    }

    public static String getHubId() {
        // Returns "0" until setHubId stores an id; tempHubId and hubIdServer are held apart and
        // are not derived from this value.
        return hubId;
    }

    public static void setHubId(String hubId) {
        App.hubId = hubId;
    }

    public static String getHubIdServer() {
        return hubIdServer;
    }

    public static void setHubIdServer(String hubIdServer) {
        App.hubIdServer = hubIdServer;
    }

    public static String getHubIdName() {
        return hubIdName;
    }

    public static void setHubIdName(String hubIdName) {
        App.hubIdName = hubIdName;
    }

    public static String getUserMobile() {
        return userMobile;
    }

    public static void setUserMobile(String userMobile) {
        App.userMobile = userMobile;
    }

    public static String getUserMobileSave() {
        return userMobileSave;
    }

    public static void setUserMobileSave(String userMobileSave) {
        App.userMobileSave = userMobileSave;
    }

    public static String getUserPassSave() {
        return userPassSave;
    }

    public static void setUserPassSave(String userPassSave) {
        // Stored as plain text in a static field and returned unchanged by getUserPassSave.
        App.userPassSave = userPassSave;
    }

    public static String getUserIp() {
        return userIp;
    }

    public static void setUserIp(String userIp) {
        App.userIp = userIp;
    }

    public static String getUserSecureCode() {
        return userSecureCode;
    }

    public static void setUserSecureCode(String userSecureCode) {
        App.userSecureCode = userSecureCode;
    }

    public static String getAlertActivation() {
        return alertActivation;
    }

    public static void setAlertActivation(String alertActivation) {
        App.alertActivation = alertActivation;
    }

    public static Boolean getAlertState() {
        // Can return null, because the field is a boxed Boolean with no starting value.
        return alertState;
    }

    public static void setAlertState(Boolean alertState) {
        App.alertState = alertState;
    }

    public static String getColorChoice() {
        return colorChoice;
    }

    public static void setColorChoice(String colorChoice) {
        App.colorChoice = colorChoice;
    }

    public static int getConnectionStatus() {
        return connectionStatus;
    }

    public static void setConnectionStatus(int connectionStatus) {
        // Accepts any int; no range of valid states is enforced here.
        App.connectionStatus = connectionStatus;
    }

    public static String getRouterSsid() {
        return routerSsid;
    }

    public static void setRouterSsid(String routerSsid) {
        App.routerSsid = routerSsid;
    }

    public static String getRouterPass() {
        return routerPass;
    }

    public static void setRouterPass(String routerPass) {
        App.routerPass = routerPass;
    }

    public static String getHubSsid() {
        return hubSsid;
    }

    public static void setHubSsid(String hubSsid) {
        App.hubSsid = hubSsid;
    }

    public static String getHubPass() {
        return hubPass;
    }

    public static void setHubPass(String hubPass) {
        App.hubPass = hubPass;
    }

    public static int getIconPosition() {
        return iconPosition;
    }

    public static void setIconPosition(int iconPosition) {
        App.iconPosition = iconPosition;
    }

    public static String getCurrentUserId() {
        // Reads the userId field, the same one setUserId writes, although the getter name differs
        // from the setter name.
        return userId;
    }

    public static void setUserId(String userId) {
        App.userId = userId;
    }

    public static String getIconName() {
        return iconName;
    }

    public static void setIconName(String iconName) {
        App.iconName = iconName;
    }

    public static int getCatId() {
        return catId;
    }

    public static void setCatId(int catId) {
        App.catId = catId;
    }

    public static int getSubCatId() {
        return subCatId;
    }

    public static void setSubCatId(int subCatId) {
        App.subCatId = subCatId;
    }

    public static void setDeviceId(String deviceId) {
        App.deviceId = deviceId;
    }

    public static String getUserMobileVerify() {
        return userMobileVerify;
    }

    public static void setUserMobileVerify(String userMobileVerify) {
        App.userMobileVerify = userMobileVerify;
    }

    public static String getFragmentChoice() {
        return fragmentChoice;
    }

    public static void setFragmentChoice(String fragmentChoice) {
        App.fragmentChoice = fragmentChoice;
    }

    public static int getDecition() {
        return decition;
    }

    public static void setDecition(int decition) {
        App.decition = decition;
    }

    public static String getRealTimeServerURL() {
        return realTimeServerURL;
    }

    public static void setRealTimeServerURL(String realTimeServerURL) {
        App.realTimeServerURL = realTimeServerURL;
    }

    public static int getOnoffAircondition() {
        return onoffAircondition;
    }

    public static void setOnoffAircondition(int onoffAircondition) {
        App.onoffAircondition = onoffAircondition;
    }

    public static int getDeviceStatus() {
        return deviceStatus;
    }

    public static void setDeviceStatus(int deviceStatus) {
        App.deviceStatus = deviceStatus;
    }

    public static int getHubRecieveStatus() {
        return hubRecieveStatus;
    }

    public static void setHubRecieveStatus(int hubRecieveStatus) {
        App.hubRecieveStatus = hubRecieveStatus;
    }

    public static int getHubStatus() {
        // Returns 4 if nothing has written hubStatus, otherwise the last value written either
        // through setHubStatus or directly through the public field.
        return hubStatus;
    }

    public static void setHubStatus(int hubStatus) {
        // Writes the same field as direct assignments to App.hubStatus, so whichever write comes
        // last wins.
        App.hubStatus = hubStatus;
    }

    public static int getSensorStatus() {
        return sensorStatus;
    }

    public static void setSensorStatus(int sensorStatus) {
        App.sensorStatus = sensorStatus;
    }

    public static String getCommandPrimaryStatus() {
        return commandPrimaryStatus;
    }

    public static void setCommandPrimaryStatus(String commandPrimaryStatus) {
        App.commandPrimaryStatus = commandPrimaryStatus;
    }

    public static int getFancoilFanSpeedValue() {
        return fancoilFanSpeedValue;
    }

    public static void setFancoilFanSpeedValue(int fancoilFanSpeedValue) {
        App.fancoilFanSpeedValue = fancoilFanSpeedValue;
    }

    public static int getFancoilTempValue() {
        return fancoilTempValue;
    }

    public static void setFancoilTempValue(int fancoilTempValue) {
        App.fancoilTempValue = fancoilTempValue;
    }

    public static int getFancoilModeValue() {
        return fancoilModeValue;
    }

    public static void setFancoilModeValue(int fancoilModeValue) {
        App.fancoilModeValue = fancoilModeValue;
    }

    public static int getCoolerFanSpeedValue() {
        return coolerFanSpeedValue;
    }

    public static void setCoolerFanSpeedValue(int coolerFanSpeedValue) {
        App.coolerFanSpeedValue = coolerFanSpeedValue;
    }

    public static int getCoolerPompValue() {
        return coolerPompValue;
    }

    public static void setCoolerPompValue(int coolerPompValue) {
        App.coolerPompValue = coolerPompValue;
    }

    public static int getPolOneValue() {
        return polOneValue;
    }

    public static void setPolOneValue(int polOneValue) {
        App.polOneValue = polOneValue;
    }

    public static int getPolTwoValue() {
        return polTwoValue;
    }

    public static void setPolTwoValue(int polTwoValue) {
        App.polTwoValue = polTwoValue;
    }

    public static int getPolThreeValue() {
        return polThreeValue;
    }

    public static void setPolThreeValue(int polThreeValue) {
        App.polThreeValue = polThreeValue;
    }

    public static int getPolFourValue() {
        return polFourValue;
    }

    public static void setPolFourValue(int polFourValue) {
        App.polFourValue = polFourValue;
    }

    public static String getQrCodeResult() {
        // Returns the fixed starting text until setQrCodeResult is called.
        return qrCodeResult;
    }

    public static void setQrCodeResult(String qrCodeResult) {
        // Overwrites the starting text, so later reads see only the new value.
        App.qrCodeResult = qrCodeResult;
    }

    public static int getChoiceUser() {
        return choiceUser;
    }

    public static void setChoiceUser(int choiceUser) {
        App.choiceUser = choiceUser;
    }

    public static String getQrCodeResultWifi() {
        return qrCodeResultWifi;
    }

    public static void setQrCodeResultWifi(String qrCodeResultWifi) {
        App.qrCodeResultWifi = qrCodeResultWifi;
    }

    public static int getQrCodeDecition() {
        return qrCodeDecition;
    }

    public static void setQrCodeDecition(int qrCodeDecition) {
        App.qrCodeDecition = qrCodeDecition;
    }

    public static String getClientHubHB() {
        return clientHubHB;
    }

    public static void setClientHubHB(String clientHubHB) {
        App.clientHubHB = clientHubHB;
    }

    public static String getClientHubTR() {
        return clientHubTR;
    }

    public static void setClientHubTR(String clientHubTR) {
        App.clientHubTR = clientHubTR;
    }

    public static String getClientUserMobile() {
        return clientUserMobile;
    }

    public static void setClientUserMobile(String clientUserMobile) {
        App.clientUserMobile = clientUserMobile;
    }

    public static String getSenarioDate() {
        // Kept as a String and never parsed here, so it does not have to match the separate year,
        // month, day, hour and minute fields.
        return senarioDate;
    }

    public static void setSenarioDate(String senarioDate) {
        App.senarioDate = senarioDate;
    }

    public static int getChoiceSenarioYear() {
        return choiceSenarioYear;
    }

    public static void setChoiceSenarioYear(int choiceSenarioYear) {
        App.choiceSenarioYear = choiceSenarioYear;
    }

    public static int getChoiceSenarioMonth() {
        return choiceSenarioMonth;
    }

    public static void setChoiceSenarioMonth(int choiceSenarioMonth) {
        App.choiceSenarioMonth = choiceSenarioMonth;
    }

    public static int getChoiceSenarioDay() {
        return choiceSenarioDay;
    }

    public static void setChoiceSenarioDay(int choiceSenarioDay) {
        App.choiceSenarioDay = choiceSenarioDay;
    }

    public static int getChoiceSenarioHour() {
        return choiceSenarioHour;
    }

    public static void setChoiceSenarioHour(int choiceSenarioHour) {
        App.choiceSenarioHour = choiceSenarioHour;
    }

    public static int getChoiceSenarioMin() {
        return choiceSenarioMin;
    }

    public static void setChoiceSenarioMin(int choiceSenarioMin) {
        App.choiceSenarioMin = choiceSenarioMin;
    }

    public static boolean isIsSenario1TimerEnabled() {
        // The getter name repeats "is" because it is built from the field name
        // isSenario1TimerEnabled; timers 2 to 5 follow the same pattern.
        return isSenario1TimerEnabled;
    }

    public static void setIsSenario1TimerEnabled(boolean isSenario1TimerEnabled) {
        App.isSenario1TimerEnabled = isSenario1TimerEnabled;
    }

    public static boolean isIsSenario2TimerEnabled() {
        return isSenario2TimerEnabled;
    }

    public static void setIsSenario2TimerEnabled(boolean isSenario2TimerEnabled) {
        App.isSenario2TimerEnabled = isSenario2TimerEnabled;
    }

    public static boolean isIsSenario3TimerEnabled() {
        return isSenario3TimerEnabled;
    }

    public static void setIsSenario3TimerEnabled(boolean isSenario3TimerEnabled) {
        App.isSenario3TimerEnabled = isSenario3TimerEnabled;
    }

    public static boolean isIsSenario4TimerEnabled() {
        return isSenario4TimerEnabled;
    }

    public static void setIsSenario4TimerEnabled(boolean isSenario4TimerEnabled) {
        App.isSenario4TimerEnabled = isSenario4TimerEnabled;
    }

    public static boolean isIsSenario5TimerEnabled() {
        return isSenario5TimerEnabled;
    }

    public static void setIsSenario5TimerEnabled(boolean isSenario5TimerEnabled) {
        App.isSenario5TimerEnabled = isSenario5TimerEnabled;
    }

    public static int getSenarioStatus() {
        // Defaults to 0, like the other ints declared beside it, until setSenarioStatus runs.
        return senarioStatus;
    }

    public static void setSenarioStatus(int senarioStatus) {
        App.senarioStatus = senarioStatus;
    }

    public static String getSenarioDeviceId() {
        return senarioDeviceId;
    }

    public static void setSenarioDeviceId(String senarioDeviceId) {
        App.senarioDeviceId = senarioDeviceId;
    }

    public static String getSenarioDeviceType() {
        return senarioDeviceType;
    }

    public static void setSenarioDeviceType(String senarioDeviceType) {
        App.senarioDeviceType = senarioDeviceType;
    }

    public static int getClientIsAdminChecked() {
        return clientIsAdminChecked;
    }

    public static void setClientIsAdminChecked(int clientIsAdminChecked) {
        App.clientIsAdminChecked = clientIsAdminChecked;
    }

    public static int getClientIsHubChecked() {
        return clientIsHubChecked;
    }

    public static void setClientIsHubChecked(int clientIsHubChecked) {
        App.clientIsHubChecked = clientIsHubChecked;
    }

    public static int getClientIsDeviceChecked() {
        return clientIsDeviceChecked;
    }

    public static void setClientIsDeviceChecked(int clientIsDeviceChecked) {
        App.clientIsDeviceChecked = clientIsDeviceChecked;
    }

    public static int getClientIsSecurityChecked() {
        return clientIsSecurityChecked;
    }

    public static void setClientIsSecurityChecked(int clientIsSecurityChecked) {
        App.clientIsSecurityChecked = clientIsSecurityChecked;
    }

    public static String getClientPassword() {
        return clientPassword;
    }

    public static void setClientPassword(String clientPassword) {
        App.clientPassword = clientPassword;
    }

    public static String getClientHub() {
        return clientHub;
    }

    public static void setClientHub(String clientHub) {
        App.clientHub = clientHub;
    }

    public static boolean isAdminLogin() {
        // Returns false until setAdminLogin(true) is called; the value is independent of
        // isClientLogin.
        return adminLogin;
    }

    public static void setAdminLogin(boolean adminLogin) {
        App.adminLogin = adminLogin;
    }

    public static boolean isClientLogin() {
        // Returns false until setClientLogin(true) is called, and it stays true until it is set
        // back to false.
        return clientLogin;
    }

    public static void setClientLogin(boolean clientLogin) {
        App.clientLogin = clientLogin;
    }

    public static String getKeyName() {
        return keyName;
    }

    public static void setKeyName(String keyName) {
        App.keyName = keyName;
    }

    public static int getTempStatusMultiFunc() {
        // Defaults to 0, and nothing here ties it to multiFuncTempValue; the two are set
        // separately.
        return tempStatusMultiFunc;
    }

    public static void setTempStatusMultiFunc(int tempStatusMultiFunc) {
        App.tempStatusMultiFunc = tempStatusMultiFunc;
    }

    public static int getMultiFuncFanSpeedValue() {
        return multiFuncFanSpeedValue;
    }

    public static void setMultiFuncFanSpeedValue(int multiFuncFanSpeedValue) {
        App.multiFuncFanSpeedValue = multiFuncFanSpeedValue;
    }

    public static int getMultiFuncTempValue() {
        return multiFuncTempValue;
    }

    public static void setMultiFuncTempValue(int multiFuncTempValue) {
        App.multiFuncTempValue = multiFuncTempValue;
    }

    public static int getMultiFuncModeValue() {
        return multiFuncModeValue;
    }

    public static void setMultiFuncModeValue(int multiFuncModeValue) {
        App.multiFuncModeValue = multiFuncModeValue;
    }

    public static int getMultiFuncPolOneValue() {
        return multiFuncPolOneValue;
    }

    public static void setMultiFuncPolOneValue(int multiFuncPolOneValue) {
        App.multiFuncPolOneValue = multiFuncPolOneValue;
    }

    public static int getMultiFuncPolTwoValue() {
        return multiFuncPolTwoValue;
    }

    public static void setMultiFuncPolTwoValue(int multiFuncPolTwoValue) {
        App.multiFuncPolTwoValue = multiFuncPolTwoValue;
    }

    public static int getMultiFuncCurtainValue() {
        return multiFuncCurtainValue;
    }

    public static void setMultiFuncCurtainValue(int multiFuncCurtainValue) {
        App.multiFuncCurtainValue = multiFuncCurtainValue;
    }

    public static String getTempHubId() {
        // Returns "0" until setTempHubId runs; changing hubId does not affect it.
        return tempHubId;
    }

    public static void setTempHubId(String tempHubId) {
        App.tempHubId = tempHubId;
    }

    public static int getQrcodeOrList() {
        // An int flag that starts at 0, like the first group of ints declared together.
        return qrcodeOrList;
    }

    public static void setQrcodeOrList(int qrcodeOrList) {
        // Stores the value as given; no range is enforced, so any int is accepted.
        App.qrcodeOrList = qrcodeOrList;
    }
}
