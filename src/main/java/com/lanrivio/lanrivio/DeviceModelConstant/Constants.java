/*
 * Holds the app's lookup strings for devices: display names for each device kind, category names,
 * category list codes and device model codes. It also has setUserId, which builds the current user
 * id from the hub id's prefix and the stored mobile number and saves it through App. The constants
 * are read directly as static fields, and setUserId is static, so neither needs an instance. A
 * constructed instance only stores its Context into the static field that all instances share.
 */
package com.lanrivio.lanrivio.DeviceModelConstant;

import android.content.Context;

import com.lanrivio.lanrivio.Application.App;

public class Constants {

    /**
     * Static, so every Constants instance shares one slot, and each constructor call overwrites
     * the Context stored by the one before.
     */
    static Context context;
    /**
     * Display names for each device kind, written as Unicode escapes; voiceDevice and
     * VideoVoiceCatName hold the same escape sequence, so they compare equal.
     */
    public static final String camera        ="\u062F\u0648\u0631\u0628\u06CC\u0646";
    public static final String voiceDevice   ="\u0635\u0648\u062A\u06CC \u0648 \u062A\u0635\u0648\u06CC\u0631\u06CC";
    public static final String parkingDoor   ="\u062F\u0631\u0628 \u067E\u0627\u0631\u06A9\u06CC\u0646\u06AF";
    public static final String fourPolSwitch ="\u06A9\u0644\u06CC\u062F \u0686\u0647\u0627\u0631 \u067E\u0644";
    public static final String windowSensor  ="\u0633\u0646\u0633\u0648\u0631 \u067E\u0646\u062C\u0631\u0647";
    public static final String television    ="\u062A\u0644\u0648\u06CC\u0632\u06CC\u0648\u0646";
    public static final String coolerAbi     ="\u06A9\u0648\u0644\u0631 \u0622\u0628\u06CC";
    public static final String threePolSwitch="\u06A9\u0644\u06CC\u062F \u0633\u0647 \u067E\u0644";
    public static final String fancoil       ="\u0641\u0646 \u06A9\u0648\u0626\u0644";
    public static final String smartPlug     ="\u067E\u0631\u06CC\u0632 \u0647\u0648\u0634\u0645\u0646\u062F";
    public static final String electricCurtain = "\u067E\u0631\u062F\u0647 \u0628\u0631\u0642\u06CC";
    public static final String twoPolSwitch  ="\u06A9\u0644\u06CC\u062F \u062F\u0648 \u067E\u0644";
    public static final String onePolSwitch  ="\u06A9\u0644\u06CC\u062F \u062A\u06A9 \u067E\u0644";
    public static final String motionSensor  ="\u0633\u0646\u0633\u0648\u0631 \u062D\u0631\u06A9\u062A\u06CC";
    public static final String multiFunc     ="\u0686\u0646\u062F\u0645\u0646\u0638\u0648\u0631\u0647";
    public static final String heatting      ="\u0633\u06CC\u0633\u062A\u0645 \u06AF\u0631\u0645\u0627\u06CC\u0634\u06CC";
    public static final String smartDoorLock ="\u0642\u0641\u0644 \u0647\u0648\u0634\u0645\u0646\u062F";
    public static final String reciever      ="\u06AF\u06CC\u0631\u0646\u062F\u0647 \u062F\u06CC\u062C\u06CC\u062A\u0627\u0644";

    public static final String LightCatName   ="\u0631\u0648\u0634\u0646\u0627\u06CC\u06CC";
    public static final String SecurityCatName="\u0627\u0645\u0646\u06CC\u062A\u06CC";
    public static final String VideoVoiceCatName="\u0635\u0648\u062A\u06CC \u0648 \u062A\u0635\u0648\u06CC\u0631\u06CC";
    public static final String AirConditionCatName="\u062A\u0647\u0648\u06CC\u0647";
    public static final String AnotherCatName="\u062A\u062C\u0647\u06CC\u0632\u0627\u062A \u062C\u0627\u0646\u0628\u06CC";
    public static final String FSKASKModule="\u0645\u0628\u062F\u0644 \u0631\u0627\u062F\u06CC\u0648\u06CC\u06CC";

    /**
     * Codes for each category's device list; they are separate from the per-model codes below,
     * which all start with E.
     */
    public static final String SecurityDeviceList ="RMNX-DL440";
    public static final String LightDeviceList    ="RMNX-DL330";
    public static final String AirConditionDeviceList ="RMNX-DL220";
    public static final String VideoVoiceDeviceList   ="RMNX-DL110";
    public static final String AnotherDoviceList      ="RMNX-DL550";


    /**
     * Per-model device codes. AlarmReceiver.deviceTypeOf maps scenario subcategory ids onto these
     * and emits the result as data_val2 of each socket command, so changing a value changes what
     * is emitted.
     */
    public static final String Light_Switch_1G           = "EL110";
    public static final String Light_Switch_2G           = "EL220";
    public static final String Light_Switch_3G           = "EL330";
    public static final String Light_Switch_4G           = "EL440";
    public static final String VoiceVideo                = "VVL330";
    public static final String Universal_Remote          = "EB110";
    public static final String Television                = "VVL110";
    public static final String Resiever                  = "VVL220";
    public static final String Heater_Thermostat         = "ET220";
    public static final String Fancoil_Thermostat_3_Speed= "ET330";
    public static final String Evaporative_Cooler        = "ET110";
    public static final String Motion_Detector           = "ES110";
    public static final String Camera                    = "ES330";
    public static final String Windows_Detector          = "ES440";
    public static final String Plug_Switch_Gang_1        = "EP110";
    public static final String Electric_curtain          ="EP220";
    public static final String Smart_Door_Lock           ="EL550";
    public static final String Lanrivio_Smart_Home_Bridge ="EB220";
    public static final String Duct_Split_Thermostat     ="ET440";
    public static final String Motion_Detector_With_Relay_Output ="ES220";
    public static final String FSK_ASK_Module            ="ER110";

    /**
     * The instance is used only for this side effect on the static context field; every other
     * member is static.
     */
    public Constants(Context context){
        this.context = context;
    }

    /**
     * hubId must not be null, since startsWith is called on it directly. No two tested prefixes
     * overlap, so the order of the checks does not change which branch runs. A hub id that matches
     * none of them leaves the user id unchanged. Each branch writes a prefix tied to the hub
     * prefix, followed by App.getUserMobile(); for example, a hub id starting with TK3 and mobile
     * m gives UK3 followed by m.
     */
    public static void setUserId(String hubId) {
       if (hubId.startsWith("HB")) {
            App.setUserId("UR"+App.getUserMobile());
        }else if (hubId.startsWith("TR")){
            App.setUserId("UT"+App.getUserMobile());
        }else if (hubId.startsWith("TH")){
            App.setUserId("UH"+App.getUserMobile());
        } else if (hubId.startsWith("MF1")){
            App.setUserId("UM1"+App.getUserMobile());
        } else if (hubId.startsWith("MF2")){
            App.setUserId("UM2"+App.getUserMobile());
        } else if (hubId.startsWith("TK1")){
            App.setUserId("UK1"+App.getUserMobile());
        } else if (hubId.startsWith("TK2")){
            App.setUserId("UK2"+App.getUserMobile());
        } else if (hubId.startsWith("TK3")){
            App.setUserId("UK3"+App.getUserMobile());
        } else if (hubId.startsWith("TK4")){
            App.setUserId("UK4"+App.getUserMobile());
        } else if (hubId.startsWith("CL")){
            App.setUserId("UC"+App.getUserMobile());
        }
    }

}
