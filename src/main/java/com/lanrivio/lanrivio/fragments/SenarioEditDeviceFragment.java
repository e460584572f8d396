/*
 * Shows and edits the command that one scenario stores for one device, and sends the changed
 * command to the server. At creation it reads the device id, sub-category, title and scenario
 * status from the arguments, fetches the stored command, subtracts 1000 and decodes what is left
 * into the panel for that sub-category. Each decoder writes every field of its device family into
 * static values on App. The radio groups and the two set-point boxes then overwrite single fields
 * there, and the calculate button adds the fields and 1000 and posts the total. For the parking
 * door, motion sensor, smart plug and electric curtain, a radio choice posts a fixed command at
 * once, and after a reply that reports success the command is fetched again so the panel and App
 * values follow the server.
 */
package com.lanrivio.lanrivio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;
import com.lanrivio.lanrivio.RetrofitAPI.RestService;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One fragment instance is the listener of every radio group bound in init, so onCheckedChanged
 * tells the groups apart by their view ids. The editable fields live in static App values rather
 * than in this class, so any other caller of the same App setters also changes what mohasebat
 * sends.
 */
public class SenarioEditDeviceFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private TextView senarioTitle;
    /**
     * Device id from the "deviceId" argument, sent with both the fetch and the update request
     * together with the user mobile and hub id read from App.
     */
    private String mSenarioDeviceId;
    private String mSenarioName;
    /**
     * Sub-category label from the "nameSubCat" argument. It picks the panel and decoder in
     * selectSenarioLayout and the encoding in mohasebat. A label that matches none of their cases
     * leaves every panel as the layout sets it and makes the calculate button post nothing.
     */
    private String mSenarioSubCatName;
    /**
     * Scenario status from the arguments, 0 when the bundle has no such key; it is passed
     * unchanged as a request parameter in both calls and is not read anywhere else.
     */
    private int mSenarioStatus;
    private AppCompatButton senarioCalculateBtn;
    /**
     * Card around the confirm control. selectSenarioLayout makes it invisible for the four
     * sub-categories whose radio choice posts a command directly, which are also the ones
     * mohasebat has no case for.
     */
    private CardView confirmEditSenarioBtncardView;

    /**
     * Read-only labels that show the decoded stored command, one per field; the small status
     * helpers below set their text and colour from the decoded codes.
     */
    private TextView senarioFancoilTemp, senarioFancoilSelectSpeed, senarioFancoilSelectMode;
    private TextView senarioCoolerSelectSpeed, senarioCoolerPomp;
    private TextView senarioOnePolSwitch, senarioTwoPolSwitch, senarioThreePolSwitch, senarioFourPolSwitch;
    private TextView senariParkingDoor;
    private TextView senariMotionDetector;
    private TextView senariSmartPlug;
    private TextView senariElectricCurtain;
    private TextView senariSmartLock;
    private TextView senarioMultiFuncOnePolSwitch;
    private TextView senarioMultiFuncTwoPolSwitch;
    private TextView senarioMultiFuncCurtain;
    private TextView senarioMultiFuncTemp;
    private TextView senarioMultiFuncSelectSpeed;
    private TextView senarioMultiFuncSelectMode;

    /**
     * Set points typed in degrees. Their text watchers turn an accepted value into the shifted
     * field stored in App, and the read-only temperature labels above show the stored value
     * separately.
     */
    private EditText senarioFancoilSelectTemp;
    private EditText senarioMultiFuncSelectTemp;

    /**
     * One panel per device family. Each case in selectSenarioLayout makes the matching panel
     * VISIBLE and sets the others it lists to GONE.
     */
    private LinearLayout fancoilEditSenario;
    private LinearLayout coolerEditSenario;
    private LinearLayout switchEditSenario;
    private LinearLayout parkingDoorEditSenario;
    private LinearLayout motionDetectorEditSenario;
    private LinearLayout smartPlugEditSenario;
    private LinearLayout electricCurtainEditSenario;
    private LinearLayout smartLockEditSenario;
    private LinearLayout multiFuncEditSenario;

    /**
     * Rows for the first to fourth gang of a wall switch. The switch cases show the rows
     * cumulatively, so a three-gang switch shows rows one to three and hides row four.
     */
    private LinearLayout senarioOnePolSwitchLayout;
    private LinearLayout senarioTwoPolSwitchLayout;
    private LinearLayout senarioThreePolSwitchLayout;
    private LinearLayout senarioFourPolSwitchLayout;

    /**
     * Each group is bound in init with this fragment as its listener; the case that handles it in
     * onCheckedChanged is chosen by the group's view id.
     */
    private RadioGroup selectFourPolSwitchRadioGroup;
    private RadioGroup selectThreePolSwitchRadioGroup;
    private RadioGroup selectTwoPolSwitchRadioGroup;
    private RadioGroup selectOnePolSwitchRadioGroup;
    private RadioGroup selectMotionDetectorRadioGroup;
    private RadioGroup selectSmartPlugRadioGroup;
    private RadioGroup selectElectricCurtainRadioGroup;
    private RadioGroup selectSmartLockRadioGroup;
    private RadioGroup selectParkingDoorRadioGroup;
    private RadioGroup selectCoolerPompRadioGroup;
    private RadioGroup selectSpeedCoolerRadioGroup;
    private RadioGroup selectModeMultiFuncRadioGroup;
    private RadioGroup selectSpeedMultiFuncRadioGroup;
    private RadioGroup selectMultiFuncCurtainRadioGroup;
    private RadioGroup selectMultiFuncTwoPolSwitchRadioGroup;
    private RadioGroup selectMultiFuncOnePolSwitchRadioGroup;
    private RadioGroup selectModeFancoilRadioGroup;
    private RadioGroup selectSpeedFancoilRadioGroup;

    private RadioButton onFourPolSwitchSenario;
    private RadioButton offFourPolSwitchSenario;
    private RadioButton lowFancoilSenario;
    private RadioButton mediumFancoilSenario;
    private RadioButton highFancoilSenario;
    private RadioButton hittingFancoilSenario;
    private RadioButton coolingFancoilSenario;
    private RadioButton offFancoilSenario;
    private RadioButton automaticFancoilSenario;
    private RadioButton offOnePolSwitchMultiFuncSenario;
    private RadioButton offTwoPolSwitchMultiFuncSenario;
    private RadioButton onOnePolSwitchMultiFuncSenario;
    private RadioButton onTwoPolSwitchMultiFuncSenario;
    private RadioButton offMultiFuncCurtainSenario;
    private RadioButton onMultiFuncCurtainSenario;
    private RadioButton offMultiFuncSenario;
    private RadioButton automaticMultiFuncSenario;
    private RadioButton lowMultiFuncSenario;
    private RadioButton medMultiFuncSenario;
    private RadioButton highMultiFuncSenario;
    private RadioButton heatingMultiFuncSenario;
    private RadioButton coolingMultiFuncSenario;
    private RadioButton offCoolerSenario;
    private RadioButton lowCoolerSenario;
    private RadioButton highCoolerSenario;
    private RadioButton offCoolerPompSenario;
    private RadioButton onCoolerPompSenario;
    private RadioButton offOnePolSwitchSenario;
    private RadioButton onOnePolSwitchSenario;
    private RadioButton offTwoPolSwitchSenario;
    private RadioButton onTwoPolSwitchSenario;
    private RadioButton offThreePolSwitchSenario;
    private RadioButton onThreePolSwitchSenario;
    private RadioButton closeParkingDoorSenario;
    private RadioButton openParkingDoorSenario;
    private RadioButton disableMotionDetectorSenario;
    private RadioButton enableMotionDetectorSenario;
    private RadioButton disableSmartPlugSenario;
    private RadioButton enableSmartPlugSenario;
    private RadioButton closeElectricCurtainSenario;
    private RadioButton openElectricCurtainSenario;
    private RadioButton closeSmartLockSenario;
    private RadioButton openSmartLockSenario;

    /**
     * Scratch bits shared by all decoders. The 16-bit decoders put bit 15 - k at index k, so index
     * 15 holds the lowest bit. coolerPrimaryStatus fills only indices 0..7 with bit 7 - k and
     * reads only indices 5..7, so the higher indices it leaves from an earlier decode do not reach
     * its result.
     */
    private int[] decNumberIntArray = new int[16];
    /**
     * Last fetched command with 1000 already taken off, as a decimal string. It starts as "0" and
     * is replaced on each successful fetch.
     */
    private String commandStatus = "0";

    /**
     * Root of the inflated layout, kept so onCheckedChanged can find the checked radio button by
     * the id it is given.
     */
    private View view;

    public SenarioEditDeviceFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the editor: reads the arguments, binds the views, starts the fetch of the stored
     * command and attaches the inputs. The fetch starts before the watchers are attached, but its
     * reply is delivered later on the main thread, after this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root goes into the field before init so that the radio handler, which runs later,
        // can search it.
        view
                = inflater.inflate(R.layout.fragment_senario_edit_device, container, false);

        // Without a bundle the id, label and title stay null and the status stays 0, yet the
        // title, both requests and the panel choice below still read them.
        if (getArguments() != null) {
            mSenarioDeviceId = getArguments().getString("deviceId");
            mSenarioSubCatName = getArguments().getString("nameSubCat");
            mSenarioName = getArguments().getString("name");
            mSenarioStatus = getArguments().getInt("senarioStatus");
        }

        // init must come first: the title, the watchers, the button and the fetch callback all use
        // the views it binds.
        init(view);
        // This changes the hosting activity's window, not only this fragment: the window is
        // neither resized nor panned when the soft keyboard opens, and nothing here sets it back
        // when the fragment goes away.
        getActivity().getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        senarioTitle.setText(mSenarioName);

        // Fetches the stored command right away. Its reply decodes into the panel and seeds the
        // App fields, so the fields a user does not touch are sent back unchanged by mohasebat.
        // The non-cancelable dialog stays up until the reply or the failure arrives.
        getcommandsenariostatus();

        // Turns the typed fancoil temperature into the set point field, which occupies bits 3..7
        // of the fancoil command.
        senarioFancoilSelectTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit first clears the field, so it holds a value only while the box holds
                // a valid number of two or more digits. Deleting a digit from "25" leaves "2" and
                // the field at 0, which mohasebat sends as code 0 and which reads back as 15
                // degrees.
                App.setFancoilTempValue(0);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The whole box is read rather than the changed part, so typing, pasting and
                // deleting are all handled the same way.
                String temp = senarioFancoilSelectTemp.getText().toString();
                // One digit is ignored without a warning because a two-digit temperature is still
                // being typed. Three or more digits are parsed and then fail the range check.
                if (temp.length() >= 2){
                    int v = Integer.parseInt(temp);
                    // Only 15 to 35 degrees are accepted. Any other value shows a toast and,
                    // because of the reset in beforeTextChanged, leaves the field at 0.
                    if (v < 15 || v > 35){
                        Toast.makeText(getActivity(),"دمای وارد شده صحیح نیست!!!",Toast.LENGTH_SHORT).show();
                    }else {
                        // Example: 22 degrees gives (22 - 15) * 8 = 56, code 7 shifted into bits
                        // 3..7; fancoilPrimaryStatus reads 56 back as code 7 and shows 15 + 7 =
                        // 22. The accepted range gives codes 0..20, which fit the five bits, whose
                        // limit is 31.
                        App.setFancoilTempValue((v-15)*8);
                    }
                }
            }
        });

        // Same scheme for the multifunction set point; its code sits higher in the multifunction
        // command word.
        senarioMultiFuncSelectTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cleared on every edit like the fancoil field, so an unfinished or rejected entry
                // leaves the multifunction set point at code 0 until a valid value is typed.
                App.setMultiFuncTempValue(0);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = senarioMultiFuncSelectTemp.getText().toString();
                if (temp.length() >= 2){
                    int v = Integer.parseInt(temp);
                    // Example: 30 degrees passes and stores (30 - 15) * 256 = 3840, code 15; 12 or
                    // 40 raises the toast and keeps the field at 0.
                    if (v < 15 || v > 35){
                        Toast.makeText(getActivity(),"دمای وارد شده صحیح نیست!!!",Toast.LENGTH_SHORT).show();
                    }else {
                        // The encoded value is (v - 15) * 256, the offset at bits 8..12 where
                        // multiFuncPrimaryStatus reads it back.
                        App.setMultiFuncTempValue((v-15)*256);
                    }
                }
            }
        });

        // The button is the only path that sends fancoil, multifunction, cooler and switch
        // commands. It encodes whatever the App fields hold when it is pressed.
        senarioCalculateBtn.setOnClickListener(view -> {
            mohasebat();
        });


        return view;
    }

    /**
     * Binds every view the fragment touches and attaches this fragment to each radio group. Each
     * id must exist in fragment_senario_edit_device, because a group that is not found would be
     * null when its listener is set.
     */
    private void init(View view){

        senarioTitle = view.findViewById(R.id.senarioTitle);
        confirmEditSenarioBtncardView = view.findViewById(R.id.confirmEditSenarioBtncardView);
        senarioCalculateBtn = view.findViewById(R.id.senarioCalculateBtn);
        senarioFancoilTemp = view.findViewById(R.id.senarioFancoilTemp);
        senarioFancoilSelectSpeed = view.findViewById(R.id.senarioFancoilSelectSpeed);
        senarioFancoilSelectMode = view.findViewById(R.id.senarioFancoilSelectMode);
        senarioCoolerSelectSpeed = view.findViewById(R.id.senarioCoolerSelectSpeed);
        senarioCoolerPomp = view.findViewById(R.id.senarioCoolerPomp);
        senarioOnePolSwitch = view.findViewById(R.id.senarioOnePolSwitch);
        senarioTwoPolSwitch = view.findViewById(R.id.senarioTwoPolSwitch);
        senarioThreePolSwitch = view.findViewById(R.id.senarioThreePolSwitch);
        senarioFourPolSwitch = view.findViewById(R.id.senarioFourPolSwitch);
        senariParkingDoor = view.findViewById(R.id.senariParkingDoor);
        senariMotionDetector = view.findViewById(R.id.senariMotionDetector);
        senariSmartPlug = view.findViewById(R.id.senariSmartPlug);
        senariElectricCurtain = view.findViewById(R.id.senariElectricCurtain);
        senariSmartLock = view.findViewById(R.id.senariSmartLock);
        senarioMultiFuncOnePolSwitch = view.findViewById(R.id.senarioMultiFuncOnePolSwitch);
        senarioMultiFuncTwoPolSwitch = view.findViewById(R.id.senarioMultiFuncTwoPolSwitch);
        senarioMultiFuncCurtain = view.findViewById(R.id.senarioMultiFuncCurtain);
        senarioMultiFuncTemp = view.findViewById(R.id.senarioMultiFuncTemp);
        senarioMultiFuncSelectSpeed = view.findViewById(R.id.senarioMultiFuncSelectSpeed);
        senarioMultiFuncSelectMode = view.findViewById(R.id.senarioMultiFuncSelectMode);

        senarioFancoilSelectTemp = view.findViewById(R.id.senarioFancoilSelectTemp);
        senarioMultiFuncSelectTemp = view.findViewById(R.id.senarioMultiFuncSelectTemp);

        fancoilEditSenario = view.findViewById(R.id.fancoilEditSenario);
        coolerEditSenario = view.findViewById(R.id.coolerEditSenario);
        switchEditSenario = view.findViewById(R.id.switchEditSenario);
        parkingDoorEditSenario = view.findViewById(R.id.parkingDoorEditSenario);
        motionDetectorEditSenario = view.findViewById(R.id.motionDetectorEditSenario);
        smartPlugEditSenario = view.findViewById(R.id.smartPlugEditSenario);
        electricCurtainEditSenario = view.findViewById(R.id.electricCurtainEditSenario);
        smartLockEditSenario = view.findViewById(R.id.smartLockEditSenario);
        multiFuncEditSenario = view.findViewById(R.id.multiFuncEditSenario);

        senarioOnePolSwitchLayout = view.findViewById(R.id.senarioOnePolSwitchLayout);
        senarioTwoPolSwitchLayout = view.findViewById(R.id.senarioTwoPolSwitchLayout);
        senarioThreePolSwitchLayout = view.findViewById(R.id.senarioThreePolSwitchLayout);
        senarioFourPolSwitchLayout = view.findViewById(R.id.senarioFourPolSwitchLayout);


        //fancoil Edit RadioGroups
        selectSpeedFancoilRadioGroup = view.findViewById
                (R.id.selectSpeedRadioGroup);
        // The fancoil groups use the ids selectSpeedRadioGroup and selectModeRadioGroup, and
        // onCheckedChanged switches on those same ids, so renaming one means changing both places.
        selectSpeedFancoilRadioGroup.setOnCheckedChangeListener(this);
        selectModeFancoilRadioGroup = view.findViewById
                (R.id.selectModeRadioGroup);
        selectModeFancoilRadioGroup.setOnCheckedChangeListener(this);

        //MultiFunction Edit RadioGroups
        selectMultiFuncOnePolSwitchRadioGroup = view.findViewById
                (R.id.selectMultiFuncOnePolSwitchRadioGroup);
        selectMultiFuncOnePolSwitchRadioGroup.setOnCheckedChangeListener(this);
        selectMultiFuncTwoPolSwitchRadioGroup = view.findViewById
                (R.id.selectMultiFuncTwoPolSwitchRadioGroup);
        selectMultiFuncTwoPolSwitchRadioGroup.setOnCheckedChangeListener(this);
        selectMultiFuncCurtainRadioGroup = view.findViewById
                (R.id.selectMultiFuncCurtainRadioGroup);
        selectMultiFuncCurtainRadioGroup.setOnCheckedChangeListener(this);
        selectSpeedMultiFuncRadioGroup = view.findViewById
                (R.id.multiFuncSelectSpeedRadioGroup);
        // The multifunction speed and mode groups are bound under multiFuncSelectSpeedRadioGroup
        // and multiFuncSelectModeRadioGroup, the ids that onCheckedChanged matches.
        selectSpeedMultiFuncRadioGroup.setOnCheckedChangeListener(this);
        selectModeMultiFuncRadioGroup = view.findViewById
                (R.id.multiFuncSelectModeRadioGroup);
        selectModeMultiFuncRadioGroup.setOnCheckedChangeListener(this);

        //Cooler Edit RadioGroups
        selectSpeedCoolerRadioGroup = view.findViewById(R.id.selectSpeedCoolerRadioGroup);
        selectSpeedCoolerRadioGroup.setOnCheckedChangeListener(this);
        selectCoolerPompRadioGroup = view.findViewById(R.id.selectCoolerPompRadioGroup);
        selectCoolerPompRadioGroup.setOnCheckedChangeListener(this);


        //Switch Edit
        selectOnePolSwitchRadioGroup = view.findViewById(R.id.selectOnePolSwitchRadioGroup);
        selectOnePolSwitchRadioGroup.setOnCheckedChangeListener(this);
        selectTwoPolSwitchRadioGroup = view.findViewById(R.id.selectTwoPolSwitchRadioGroup);
        selectTwoPolSwitchRadioGroup.setOnCheckedChangeListener(this);
        selectThreePolSwitchRadioGroup = view.findViewById(R.id.selectThreePolSwitchRadioGroup);
        selectThreePolSwitchRadioGroup.setOnCheckedChangeListener(this);
        selectFourPolSwitchRadioGroup = view.findViewById(R.id.selectFourPolSwitchRadioGroup);
        selectFourPolSwitchRadioGroup.setOnCheckedChangeListener(this);

        //Parking Edit
        selectParkingDoorRadioGroup = view.findViewById(R.id.selectParkingDoorRadioGroup);
        selectParkingDoorRadioGroup.setOnCheckedChangeListener(this);

        //Motion Edit
        selectMotionDetectorRadioGroup = view.findViewById(R.id.selectMotionDetectorRadioGroup);
        selectMotionDetectorRadioGroup.setOnCheckedChangeListener(this);

        //Smart Plug Edit
        selectSmartPlugRadioGroup = view.findViewById(R.id.selectSmartPlugRadioGroup);
        selectSmartPlugRadioGroup.setOnCheckedChangeListener(this);

        //electric Curtain Edit
        selectElectricCurtainRadioGroup = view.findViewById(R.id.selectElectricCurtainRadioGroup);
        selectElectricCurtainRadioGroup.setOnCheckedChangeListener(this);

        //Smart Lock Edit
        selectSmartLockRadioGroup = view.findViewById(R.id.selectSmartLockRadioGroup);
        selectSmartLockRadioGroup.setOnCheckedChangeListener(this);


        /////////////   RadioButtons    /////////////
        //fancoil RadioButtons
        offFancoilSenario = view.findViewById(R.id.offFancoilSenario);
        automaticFancoilSenario = view.findViewById(R.id.automaticFancoilSenario);
        lowFancoilSenario = view.findViewById
                (R.id.lowFancoilSenario);
        mediumFancoilSenario = view.findViewById
                (R.id.mediumFancoilSenario);
        highFancoilSenario = view.findViewById
                (R.id.highFancoilSenario);
        hittingFancoilSenario = view.findViewById
                (R.id.hittingFancoilSenario);
        coolingFancoilSenario = view.findViewById
                (R.id.coolingFancoilSenario);


        //MultiFunction RadioButtons
        offOnePolSwitchMultiFuncSenario = view.findViewById
                (R.id.offOnePolSwitchMultiFuncSenario);
        onOnePolSwitchMultiFuncSenario = view.findViewById
                (R.id.onOnePolSwitchMultiFuncSenario);
        offTwoPolSwitchMultiFuncSenario = view.findViewById
                (R.id.offMultiFuncTwoPolSwitchSenario);
        onTwoPolSwitchMultiFuncSenario = view.findViewById
                (R.id.onMultiFuncTwoPolSwitchSenario);
        offMultiFuncCurtainSenario = view.findViewById
                (R.id.offMultiFuncCurtainSenario);
        onMultiFuncCurtainSenario = view.findViewById
                (R.id.onMultiFuncCurtainSenario);
        offMultiFuncSenario = view.findViewById
                (R.id.offMultiFuncSenario);
        automaticMultiFuncSenario = view.findViewById
                (R.id.automaticMultiFuncSenario);
        lowMultiFuncSenario = view.findViewById
                (R.id.lowMultiFuncSenario);
        medMultiFuncSenario = view.findViewById
                (R.id.mediumMultiFuncSenario);
        highMultiFuncSenario = view.findViewById
                (R.id.highMultiFuncSenario);
        heatingMultiFuncSenario = view.findViewById
                (R.id.heatingMultiFuncSenario);
        coolingMultiFuncSenario = view.findViewById
                (R.id.coolingMultiFuncSenario);


        //Cooler RadioButtons
        offCoolerSenario = view.findViewById
                (R.id.offCoolerSenario);
        lowCoolerSenario = view.findViewById
                (R.id.lowCoolerSenario);
        highCoolerSenario = view.findViewById
                (R.id.highCoolerSenario);
        offCoolerPompSenario = view.findViewById
                (R.id.offCoolerPompSenario);
        onCoolerPompSenario = view.findViewById
                (R.id.onCoolerPompSenario);

        //Switch RadioButtons
        offOnePolSwitchSenario = view.findViewById
                (R.id.offOnePolSwitchSenario);
        onOnePolSwitchSenario = view.findViewById
                (R.id.onOnePolSwitchSenario);
        offTwoPolSwitchSenario = view.findViewById
                (R.id.offTwoPolSwitchSenario);
        onTwoPolSwitchSenario = view.findViewById
                (R.id.onTwoPolSwitchSenario);
        offThreePolSwitchSenario = view.findViewById
                (R.id.offThreePolSwitchSenario);
        onThreePolSwitchSenario = view.findViewById
                (R.id.onThreePolSwitchSenario);
        offFourPolSwitchSenario = view.findViewById
                (R.id.offFourPolSwitchSenario);
        onFourPolSwitchSenario = view.findViewById
                (R.id.onFourPolSwitchSenario);


        //Parking RadioButtons
        closeParkingDoorSenario = view.findViewById(R.id.closeParkingDoorSenario);
        openParkingDoorSenario = view.findViewById(R.id.openParkingDoorSenario);

        //MotionDetector RadioButtons
        disableMotionDetectorSenario = view.findViewById(R.id.disableMotionDetectorSenario);
        enableMotionDetectorSenario = view.findViewById(R.id.enableMotionDetectorSenario);

        //SmartPlug RadioButtons
        disableSmartPlugSenario = view.findViewById
                (R.id.disableSmartPlugSenario);
        enableSmartPlugSenario = view.findViewById
                (R.id.enableSmartPlugSenario);

        //ElectricCurtain RadioButtons
        closeElectricCurtainSenario = view.findViewById
                (R.id.closeElectricCurtainSenario);
        openElectricCurtainSenario = view.findViewById
                (R.id.openElectricCurtainSenario);

        //SmartLock RadioButtons
        closeSmartLockSenario = view.findViewById
                (R.id.closeSmartLockSenario);
        openSmartLockSenario = view.findViewById
                (R.id.openSmartLockSenario);
    }

    //region check changes
    //////////////    Check Changes    ///////////////
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Dispatch is by the group's view id. Inside each case the choice is identified by the
        // checked button's visible label, so the labels in the layout must match these strings
        // exactly, and a label that matches no case changes nothing.
        switch (radioGroup.getId()){
            //region fancoil
            case R.id.selectSpeedRadioGroup:
                // checkedId is the id of the newly checked button, looked up under the fragment's
                // root view.
                RadioButton selectSpeedStatus = view.findViewById(checkedId);
                String selectSpeedText = selectSpeedStatus.getText().toString();
                switch (selectSpeedText){
                    // Off also clears mode and set point, so mohasebat sends 1000 + 0 = 1000
                    // unless a speed, mode or temperature is chosen again afterwards.
                    case "خاموش":
                        App.setFancoilFanSpeedValue(0);
                        App.setFancoilModeValue(0);
                        App.setFancoilTempValue(0);
                        break;
                    case "اتوماتیک":
                        // Speed codes 1..4 go straight into bits 0..2 without shifting; fanStatus
                        // shows the same labels for the same codes, so the radio text and the
                        // decoded label stay in step.
                        App.setFancoilFanSpeedValue(4);
                        break;
                    case "تند":
                        App.setFancoilFanSpeedValue(3);
                        break;
                    case "متوسط":
                        App.setFancoilFanSpeedValue(2);
                        break;
                    case "کند":
                        App.setFancoilFanSpeedValue(1);
                        break;
                }
                break;
            case R.id.selectModeRadioGroup:
                RadioButton selectModeStatus = view.findViewById(checkedId);
                String selectModeText = selectModeStatus.getText().toString();
                switch (selectModeText){
                    case "گرمایشی":
                        // Heating clears bit 8, the bit that fancoilPrimaryStatus reads as the
                        // mode.
                        App.setFancoilModeValue(0);
                        break;
                    case "سرمایشی":
                        // 256 is bit 8. For example, medium speed, 22 degrees and cooling add up
                        // to 2 + 56 + 256 = 314, which mohasebat sends as 1314.
                        App.setFancoilModeValue(256);
                        break;
                }
                break;
            //endregion

            //region multifunc
            case R.id.selectMultiFuncOnePolSwitchRadioGroup:
                // The multifunction gang and curtain fields are stored already shifted into place:
                // gang one in bit 0 (value 1), gang two in bit 1 (value 2), curtain in bits 2..3.
                RadioButton selectMultiFuncOnePolStatus = view.findViewById(checkedId);
                String selectMultiFuncOnePolText = selectMultiFuncOnePolStatus.getText().toString();
                switch (selectMultiFuncOnePolText){
                    case "خاموش":
                        App.setMultiFuncPolOneValue(0);
                        break;
                    case "روشن":
                        App.setMultiFuncPolOneValue(1);
                        break;
                }
                break;
            case R.id.selectMultiFuncTwoPolSwitchRadioGroup:
                RadioButton selectMultiFuncTwoPolStatus = view.findViewById(checkedId);
                String selectMultiFuncTwoPolText = selectMultiFuncTwoPolStatus.getText().toString();
                switch (selectMultiFuncTwoPolText){
                    case "خاموش":
                        App.setMultiFuncPolTwoValue(0);
                        break;
                    case "روشن":
                        // 2 is bit 1, the bit that multiFuncPrimaryStatus reads as the second
                        // gang.
                        App.setMultiFuncPolTwoValue(2);
                        break;
                }
                break;
            case R.id.selectMultiFuncCurtainRadioGroup:
                RadioButton selectMultiFuncCurtainStatus = view.findViewById(checkedId);
                String selectMultiFuncCurtainText = selectMultiFuncCurtainStatus.getText().toString();
                switch (selectMultiFuncCurtainText){
                    case "بسته":
                        App.setMultiFuncCurtainValue(0);
                        break;
                    case "باز":
                        // 4 is curtain code 1 in bits 2..3, which multiFuncCurtainStatus shows as
                        // open; closed writes code 0.
                        App.setMultiFuncCurtainValue(4);
                        break;
                }
                break;
            case R.id.multiFuncSelectSpeedRadioGroup:
                RadioButton selectMultiFuncSpeedStatus = view.findViewById(checkedId);
                String selectMultiFuncSpeedText = selectMultiFuncSpeedStatus.getText().toString();
                switch (selectMultiFuncSpeedText){
                    // As with the fancoil, turning the multifunction fan off also clears its mode
                    // and set point. The speed codes 1 (off) to 5 (automatic) go in bits 4..6.
                    case "خاموش":
                        App.setMultiFuncFanSpeedValue(16);
                        App.setMultiFuncModeValue(0);
                        App.setMultiFuncTempValue(0);
                        break;
                    case "اتوماتیک":
                        // Example: automatic is 80 = 5 * 16, code 5 in bits 4..6, which
                        // multiFuncSpeedStatus shows with the automatic label; slow is 32, code 2.
                        App.setMultiFuncFanSpeedValue(80);
                        break;
                    case "تند":
                        App.setMultiFuncFanSpeedValue(64);
                        break;
                    case "متوسط":
                        App.setMultiFuncFanSpeedValue(48);
                        break;
                    case "کند":
                        App.setMultiFuncFanSpeedValue(32);
                        break;
                }
                break;
            case R.id.multiFuncSelectModeRadioGroup:
                RadioButton selectMultiFuncModeStatus = view.findViewById(checkedId);
                String selectMultiFuncModeText = selectMultiFuncModeStatus.getText().toString();
                switch (selectMultiFuncModeText){
                    case "گرمایشی":
                        // Heating clears bit 13, the mode bit.
                        App.setMultiFuncModeValue(0);
                        break;
                    case "سرمایشی":
                        // 8192 is bit 13, which multiFuncPrimaryStatus reads as the cooling mode.
                        App.setMultiFuncModeValue(8192);
                        break;
                }
                break;
            //endregion

            //region Cooler
            case R.id.selectSpeedCoolerRadioGroup:
                // Cooler fan codes are stored shifted up by one bit: slow is code 1 stored as 2,
                // fast is code 2 stored as 4, the same units that coolerPrimaryStatus produces
                // when it doubles the decoded code.
                RadioButton selectCoolerStatus = view.findViewById(checkedId);
                String selectCoolerText = selectCoolerStatus.getText().toString();
                switch (selectCoolerText){
                    case "خاموش":
                        App.setCoolerFanSpeedValue(0);
                        break;
                    case "تند":
                        App.setCoolerFanSpeedValue(4);
                        break;
                    case "کند":
                        App.setCoolerFanSpeedValue(2);
                        break;
                }
                break;
            case R.id.selectCoolerPompRadioGroup:
                RadioButton selectPompStatus = view.findViewById(checkedId);
                String selectPompText = selectPompStatus.getText().toString();
                switch (selectPompText){
                    case "خاموش":
                        // The pump occupies bit 0 of the cooler command, so its field is simply 0
                        // or 1.
                        App.setCoolerPompValue(0);
                        break;
                    case "روشن":
                        App.setCoolerPompValue(1);
                        break;
                }

                break;
            //endregion

            //region Switch
            case R.id.selectOnePolSwitchRadioGroup:
                // Each switch gang maps to one bit: gang one 1, gang two 2, gang three 4, gang
                // four 8, the same masks that switchPrimaryStatus applies to the fetched status.
                RadioButton selectOnePolStatus = view.findViewById(checkedId);
                String selectOnePolText = selectOnePolStatus.getText().toString();
                switch (selectOnePolText){
                    case "خاموش":
                        App.setPolOneValue(0);
                        break;
                    case "روشن":
                        App.setPolOneValue(1);
                        break;
                }
                break;
            case R.id.selectTwoPolSwitchRadioGroup:
                RadioButton selectTwoPolStatus = view.findViewById(checkedId);
                String selectTwoPolText = selectTwoPolStatus.getText().toString();
                switch (selectTwoPolText){
                    case "خاموش":
                        App.setPolTwoValue(0);
                        break;
                    case "روشن":
                        App.setPolTwoValue(2);
                        break;
                }
                break;
            case R.id.selectThreePolSwitchRadioGroup:
                RadioButton selectThreePolStatus = view.findViewById(checkedId);
                String selectThreePolText = selectThreePolStatus.getText().toString();
                switch (selectThreePolText){
                    case "خاموش":
                        App.setPolThreeValue(0);
                        break;
                    case "روشن":
                        // 4 is bit 2; with gangs one and three on, mohasebat for a three-gang
                        // switch posts 1000 + 1 + 4 = 1005.
                        App.setPolThreeValue(4);
                        break;
                }
                break;
            case R.id.selectFourPolSwitchRadioGroup:
                RadioButton selectFourPolStatus = view.findViewById(checkedId);
                String selectFourPolText = selectFourPolStatus.getText().toString();
                switch (selectFourPolText){
                    case "خاموش":
                        App.setPolFourValue(0);
                        break;
                    case "روشن":
                        // 8 is bit 3; with all four gangs on the sum is 1 + 2 + 4 + 8 = 15, posted
                        // as 1015.
                        App.setPolFourValue(8);
                        break;
                }
                break;
            //endregion

            //region Parking
            case R.id.selectParkingDoorRadioGroup:
                // Parking door choices skip mohasebat and post at once: closed posts 1011, open
                // posts 1012, and selectSenarioLayout reads 11 and 12 back once the 1000 is
                // removed.
                RadioButton selectParkingStatus = view.findViewById(checkedId);
                String selectParkingText = selectParkingStatus.getText().toString();
                switch (selectParkingText){
                    case "بسته":
                        updatesenariocommandapi("1011");
                        break;
                    case "باز":
                        updatesenariocommandapi("1012");
                        break;
                }
                break;
            //endregion

            //region Motion Detector
            case R.id.selectMotionDetectorRadioGroup:
                // Motion sensor: active posts 1014 and inactive 1015, matching the 14 and 15 that
                // selectSenarioLayout shows.
                RadioButton selectMotionStatus = view.findViewById(checkedId);
                String selectMotionText = selectMotionStatus.getText().toString();
                switch (selectMotionText){
                    case "فعال":
                        updatesenariocommandapi("1014");
                        break;
                    case "غیر فعال":
                        updatesenariocommandapi("1015");
                        break;
                }
                break;
            //endregion

            //region Smart Plug
            case R.id.selectSmartPlugRadioGroup:
                // Smart plug: active posts 1021 and inactive 1020, which show back as 21 and 20.
                RadioButton selectPlugStatus = view.findViewById(checkedId);
                String selectPlugText = selectPlugStatus.getText().toString();
                switch (selectPlugText){
                    case "فعال":
                        updatesenariocommandapi("1021");
                        break;
                    case "غیر فعال":
                        updatesenariocommandapi("1020");
                        break;
                }
                break;
            //endregion

            //region Electric Curtain
            case R.id.selectElectricCurtainRadioGroup:
                // Electric curtain: closed posts 1021 and open 1022. Closed shares 1021 with an
                // active smart plug, so the stored number only has meaning together with the
                // sub-category that selectSenarioLayout switches on.
                RadioButton selectCurtainStatus = view.findViewById(checkedId);
                String selectCurtainText = selectCurtainStatus.getText().toString();
                switch (selectCurtainText){
                    case "بسته":
                        updatesenariocommandapi("1021");
                        break;
                    case "باز":
                        updatesenariocommandapi("1022");
                        break;
                }
                break;
            //endregion
        }

    }
    //endregion

    private void updatesenariocommandapi(String command){

        // Posts one command string, 1000 plus the encoded fields, for this device and scenario
        // status, with the user mobile and hub id from App. A non-cancelable dialog stays up until
        // the reply, and each direct radio choice starts a request of its own.
        ProgressDialog p = new ProgressDialog(getActivity());
        p.setMessage("لطفا کمی صبر نمایید...");
        p.setCancelable(false);
        p.show();
        // enqueue runs the request in the background, and Retrofit on Android delivers both
        // callbacks on the main thread, which is why they can show toasts and, through the
        // refetch, update views.
        Call<ResponseBody> call =  RestService.getInstance()
                .getUserService().updatesenariocommandapi
                        (App.getUserMobile(),App.getHubId(),mSenarioDeviceId,mSenarioStatus,command);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call,
                                   @NonNull Response<ResponseBody> response) {
                // The dialog is dismissed first so that an unsuccessful response, which skips the
                // block below, still closes it. An editor left before the reply goes no further.
                p.dismiss();
                if (getActivity() == null) return;
                // The reply body is plain text; only a body that contains "commandUpdatesuccess"
                // counts as saved.
                if(response.isSuccessful() && response.body() != null){

                    try {
                        // string() reads the whole body and closes it, so the text is read once
                        // and kept in responseMSG.
                        String responseMSG = response.body().string();
                        if (responseMSG.contains("commandUpdatesuccess")){
                            // A save is followed by a fresh fetch, so the panel and the App fields
                            // are rebuilt from what the server now holds, not from the user's
                            // selections.
                            getcommandsenariostatus();
                            Toast.makeText(getActivity(),
                                    "دستور ذخیره شد!",Toast.LENGTH_SHORT).show();
                        }else {
                            // Any other reply text is shown as it is, so a message from the server
                            // reaches the user.
                            Toast.makeText(getActivity(),responseMSG,Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    p.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call,
                                  @NonNull Throwable t) {
                // Nothing is retried after a network failure, and the App fields keep the user's
                // selections, so pressing calculate again sends the same sum.
                p.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"ارتباط نا موفق بود!!!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the stored command for this device and scenario status, turns it into an offset from
     * 1000 and passes it to selectSenarioLayout. It runs once at creation and again after each
     * reply that reports a successful save.
     */
    private void getcommandsenariostatus(){

        ProgressDialog p = new ProgressDialog(getActivity());
        p.setMessage("لطفا کمی صبر نمایید...");
        p.setCancelable(false);
        p.show();
        Call<ResponseBody> call =  RestService.getInstance()
                .getUserService().getcommandsenariostatus
                        (App.getUserMobile(),App.getHubId(),mSenarioDeviceId,mSenarioStatus);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call,
                                   @NonNull Response<ResponseBody> response) {
                p.dismiss();
                // an editor left before the reply has no panel to fill
                if (getActivity() == null) return;
                if(response.isSuccessful() && response.body() != null){

                    try {
                        // The body must be a decimal number such as 1314; it is parsed and 1000 is
                        // subtracted, giving 314 for the decoders.
                        commandStatus = response.body().string();
                        int commandSta = Integer.parseInt(commandStatus);
                        commandSta = commandSta - 1000;
                        commandStatus = String.valueOf(commandSta);
                        // The offset is kept in App as well as in commandStatus.
                        App.setCommandPrimaryStatus(commandStatus);
                        // Decoding overwrites every App field of the device family, so any choice
                        // made before the reply arrives is replaced; during the first fetch the
                        // dialog keeps the user from making such a choice.
                        selectSenarioLayout(mSenarioSubCatName,commandStatus);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    p.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call,
                                  @NonNull Throwable t) {
                // After a failed fetch the panels keep their layout visibility, and the App fields
                // keep whatever they held before this screen opened.
                p.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"ارتباط نا موفق بود!!!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //region switch views
    private void selectSenarioLayout(String subCatName, String status){

            // Chooses the panel by the sub-category label and then shows the status in it. The
            // four families with a decoder pass the status on and leave the confirm card alone;
            // the one-command families hide the card and compare the status string directly.
            switch (subCatName){
                // The multifunction panel shows its decoded fields and is saved through the
                // calculate button.
                case "چندمنظوره":
                    fancoilEditSenario.setVisibility(View.GONE);
                    multiFuncEditSenario.setVisibility(View.VISIBLE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.GONE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    multiFuncPrimaryStatus(status);
                    break;
                case "فن کوئل":
                    fancoilEditSenario.setVisibility(View.VISIBLE);
                    multiFuncEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.GONE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    fancoilPrimaryStatus(status);
                    break;
                case "کولر آبی":
                    fancoilEditSenario.setVisibility(View.GONE);
                    multiFuncEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.VISIBLE);
                    switchEditSenario.setVisibility(View.GONE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    coolerPrimaryStatus(status);
                    break;
                case "درب پارکینگ":
                    fancoilEditSenario.setVisibility(View.GONE);
                    multiFuncEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.GONE);
                    parkingDoorEditSenario.setVisibility(View.VISIBLE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    confirmEditSenarioBtncardView.setVisibility(View.INVISIBLE);
                    // Only 12 and 11 are recognised; any other offset leaves the label with its
                    // layout text.
                    if (status.equals("12")){
                        senariParkingDoor.setText("باز");
                        senariParkingDoor.setTextColor(getResources().getColor(R.color.green));
                    }else if (status.equals("11")){
                        senariParkingDoor.setText("بسته");
                        senariParkingDoor.setTextColor(getResources().getColor(R.color.gray));
                    }
                    break;
                // All four switch sizes share one panel and differ only in how many gang rows are
                // visible; each calls switchPrimaryStatus, which stores all four gang bits
                // whatever the size.
                case "کلید تک پل":
                    fancoilEditSenario.setVisibility(View.GONE);
                    multiFuncEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.VISIBLE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    senarioOnePolSwitchLayout.setVisibility(View.VISIBLE);
                    senarioTwoPolSwitchLayout.setVisibility(View.GONE);
                    senarioThreePolSwitchLayout.setVisibility(View.GONE);
                    senarioFourPolSwitchLayout.setVisibility(View.GONE);
                    switchPrimaryStatus(status);
                    break;
                case "کلید دو پل":
                    fancoilEditSenario.setVisibility(View.GONE);
                    multiFuncEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.VISIBLE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    senarioOnePolSwitchLayout.setVisibility(View.VISIBLE);
                    senarioTwoPolSwitchLayout.setVisibility(View.VISIBLE);
                    senarioThreePolSwitchLayout.setVisibility(View.GONE);
                    senarioFourPolSwitchLayout.setVisibility(View.GONE);
                    switchPrimaryStatus(status);
                    break;
                case "کلید سه پل":
                    fancoilEditSenario.setVisibility(View.GONE);
                    multiFuncEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.VISIBLE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    senarioOnePolSwitchLayout.setVisibility(View.VISIBLE);
                    senarioTwoPolSwitchLayout.setVisibility(View.VISIBLE);
                    senarioThreePolSwitchLayout.setVisibility(View.VISIBLE);
                    senarioFourPolSwitchLayout.setVisibility(View.GONE);
                    switchPrimaryStatus(status);
                    break;
                case "کلید چهار پل":
                    fancoilEditSenario.setVisibility(View.GONE);
                    multiFuncEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.VISIBLE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    senarioOnePolSwitchLayout.setVisibility(View.VISIBLE);
                    senarioTwoPolSwitchLayout.setVisibility(View.VISIBLE);
                    senarioThreePolSwitchLayout.setVisibility(View.VISIBLE);
                    senarioFourPolSwitchLayout.setVisibility(View.VISIBLE);
                    switchPrimaryStatus(status);
                    break;
                case "سنسور حرکتی":
                    fancoilEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.GONE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.VISIBLE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    confirmEditSenarioBtncardView.setVisibility(View.INVISIBLE);
                    // 14 shows active and 15 inactive; any other offset leaves the label
                    // untouched.
                    if (status.equals("14")){
                        senariMotionDetector.setText("فعال");
                        senariMotionDetector.setTextColor(getResources().getColor(R.color.green));
                    }else if (status.equals("15")){
                        senariMotionDetector.setText("غیرفعال");
                        senariMotionDetector.setTextColor(getResources().getColor(R.color.gray));
                    }
                    break;
                case "پریز هوشمند":
                    fancoilEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.GONE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.VISIBLE);
                    electricCurtainEditSenario.setVisibility(View.GONE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    confirmEditSenarioBtncardView.setVisibility(View.INVISIBLE);
                    // 21 shows active and 20 inactive, the same numbers the smart plug radio posts
                    // after the 1000 is removed.
                    if (status.equals("21")){
                        senariSmartPlug.setText("فعال");
                        senariSmartPlug.setTextColor(getResources().getColor(R.color.green));
                    }else if (status.equals("20")){
                        senariSmartPlug.setText("غیرفعال");
                        senariSmartPlug.setTextColor(getResources().getColor(R.color.gray));
                    }
                    break;
                case "پرده برقی":
                    fancoilEditSenario.setVisibility(View.GONE);
                    coolerEditSenario.setVisibility(View.GONE);
                    switchEditSenario.setVisibility(View.GONE);
                    parkingDoorEditSenario.setVisibility(View.GONE);
                    motionDetectorEditSenario.setVisibility(View.GONE);
                    smartPlugEditSenario.setVisibility(View.GONE);
                    electricCurtainEditSenario.setVisibility(View.VISIBLE);
                    smartLockEditSenario.setVisibility(View.GONE);
                    confirmEditSenarioBtncardView.setVisibility(View.INVISIBLE);
                    // 22 shows open and 21 closed; the same 21 means an active plug in the smart
                    // plug case.
                    if (status.equals("22")){
                        senariElectricCurtain.setText("باز");
                        senariElectricCurtain.setTextColor(getResources().getColor(R.color.green));
                    }else if (status.equals("21")){
                        senariElectricCurtain.setText("بسته");
                        senariElectricCurtain.setTextColor(getResources().getColor(R.color.gray));
                    }
                    break;
            }

    }
    //endregion

    //region command fancoil status
    private void fancoilPrimaryStatus(String status){
        // Splits the offset into speed (bits 0..2), set point code (bits 3..7) and mode (bit 8).
        // Example: 314 is binary 1 0011 1010, which gives speed 2, set point code 7 (22 degrees)
        // and mode 1 (cooling).
        int iNumber = Integer.parseInt(status);
        // Repeated division by 2 fills the array from its end, so index 15 gets bit 0. Only the
        // low 16 bits are kept and any higher bits are dropped.
        for (int i = 15; i >= 0; i--) {
            int a = iNumber % 2;
            iNumber = iNumber /2;
            decNumberIntArray[i] = a;
        }

        // Three bits can hold 0..7, but fanStatus labels only 0..4; a higher code is still stored
        // and keeps the old label.
        int fanspeedInt = decNumberIntArray[15] +
                decNumberIntArray[14] * 2 + decNumberIntArray[13] * 4;

        int settempInt = decNumberIntArray[12] + decNumberIntArray[11] * 2 +
                decNumberIntArray[10] * 4 + decNumberIntArray[9] * 8 + decNumberIntArray[8] * 16;

        int modefanInt = decNumberIntArray[7];

        // The stored fields are the values mohasebat sums, so a save changes only what is picked.
        App.setFancoilFanSpeedValue(fanspeedInt);
        // Set point and mode are stored shifted back to their bit positions, the same units the
        // watcher and the mode radio write, so code 7 becomes 56 and mode 1 becomes 256.
        App.setFancoilTempValue(settempInt * 8);
        App.setFancoilModeValue(modefanInt * 256);
        // The labels are set after the App fields, from the unshifted codes.
        setPointStatus(settempInt);
        fanStatus(fanspeedInt);
        coolingStatus(modefanInt);

    }

    private void setPointStatus(int setPointValue) {

        // The code counts degrees above 15, so code 0 shows 15 and code 20 shows 35, the range the
        // watcher accepts.
        senarioFancoilTemp.setText(15 + setPointValue + "");

    }

    private void fanStatus(int fanSpeedValue) {
        // Off shows in gray and codes 1..4 in green; any other code leaves the text and colour
        // unchanged.
        switch (fanSpeedValue) {
            case 0:
                senarioFancoilSelectSpeed.setText("خاموش");
                senarioFancoilSelectSpeed.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 1:
                senarioFancoilSelectSpeed.setText("کند");
                senarioFancoilSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2:
                senarioFancoilSelectSpeed.setText("متوسط");
                senarioFancoilSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;
            case 3:
                senarioFancoilSelectSpeed.setText("تند");
                senarioFancoilSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;
            case 4:
                senarioFancoilSelectSpeed.setText("اتوماتیک");
                senarioFancoilSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;

        }
    }

    private void coolingStatus(int coolingValue) {

        // Mode bit 0 shows heating in red and 1 shows cooling in blue.
        switch (coolingValue) {
            case 0:
                senarioFancoilSelectMode.setText("گرمایشی");
                senarioFancoilSelectMode.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1:
                senarioFancoilSelectMode.setText("سرمایشی");
                senarioFancoilSelectMode.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }
    //endregion

    //region command cooler status
    private void coolerPrimaryStatus(String status){
        // Decodes only the low 8 bits: pump in bit 0, fan code in bits 1..2. Example: offset 5 is
        // binary 101, so the pump is on and the fan code is 2 (fast), stored back as 1 and 4.
        int iNumber = Integer.parseInt(status);
        // Only indices 0..7 are written, so here index 7 holds bit 0, not index 15 as in the
        // 16-bit decoders.
        for (int i = 7; i >= 0; i--) {
            int a = iNumber % 2;
            iNumber = iNumber /2;
            decNumberIntArray[i] = a;
        }

        int pompStatusInt = decNumberIntArray[7];
        int coolFanSpeedInt = decNumberIntArray[6] + decNumberIntArray[5] * 2;
        App.setCoolerPompValue(pompStatusInt);
        // The fan code is doubled back to the value the radio stores, so mohasebat adds it in the
        // same units.
        App.setCoolerFanSpeedValue(coolFanSpeedInt * 2);

        coolerPompStatus(pompStatusInt);
        coolerFanStatus(coolFanSpeedInt);

    }

    private void coolerPompStatus(int pompStatusInt) {

        // Pump off shows in gray and on in green; other values leave the label unchanged.
        switch (pompStatusInt) {
            case 0:
                senarioCoolerPomp.setText("خاموش");
                senarioCoolerPomp.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 1:
                senarioCoolerPomp.setText("روشن");
                senarioCoolerPomp.setTextColor(getResources().getColor(R.color.green));
                break;
        }
    }

    private void coolerFanStatus(int coolerFanStatusInt) {

        // Two bits can also give code 3, which has no label, so the text stays as it was.
        switch (coolerFanStatusInt) {
            case 0:
                senarioCoolerSelectSpeed.setText("خاموش");
                senarioCoolerSelectSpeed.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 1:
                senarioCoolerSelectSpeed.setText("کند");
                senarioCoolerSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2:
                senarioCoolerSelectSpeed.setText("تند");
                senarioCoolerSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;
        }
    }
    //endregion

    //region command MultiFunc status
    private void multiFuncPrimaryStatus(String status){

        // Splits the offset into gang one (bit 0), gang two (bit 1), curtain (bits 2..3), fan
        // speed (bits 4..6), set point code (bits 8..12) and mode (bit 13); bit 7 is not read.
        // Example: 1 + 2 + 4 + 80 + 1792 + 8192 = 10071 decodes as both gangs on, curtain open,
        // automatic speed, 22 degrees and cooling.
        int iNumber = Integer.parseInt(status);
        for (int i = 15; i >= 0; i--) {
            int a = iNumber % 2;
            iNumber = iNumber /2;
            decNumberIntArray[i] = a;
        }

        int onePolStatus = decNumberIntArray[15];
        int twoPolStatus = decNumberIntArray[14];
        // Index 13 is bit 2 and index 12 is bit 3, so the curtain code is 0..3.
        int curtainStatus = decNumberIntArray[13] + decNumberIntArray[12] * 2;
        int multiFuncSpeedStatus = decNumberIntArray[11] + decNumberIntArray[10] * 2 +
                decNumberIntArray[9] * 4;
        // Index 8, bit 7, is skipped, so the set point code starts at bit 8, which is index 7.
        int multiFuncTempStatus = decNumberIntArray[7] + decNumberIntArray[6] *2 +
                decNumberIntArray[5] * 4 + decNumberIntArray[4] * 8 +
                decNumberIntArray[3] * 16;
        int multiFuncModeStatus = decNumberIntArray[2];
        // Each field is stored multiplied back to its bit position, the units the radio handlers
        // and the watcher use, so a field the user leaves alone goes into the next mohasebat sum
        // unchanged.
        App.setMultiFuncPolOneValue(onePolStatus);
        App.setMultiFuncPolTwoValue(twoPolStatus * 2);
        App.setMultiFuncCurtainValue(curtainStatus * 4);
        App.setMultiFuncFanSpeedValue(multiFuncSpeedStatus * 16);
        App.setMultiFuncTempValue(multiFuncTempStatus * 256);
        App.setMultiFuncModeValue(multiFuncModeStatus * 8192);

        // The labels are driven from the unshifted codes.
        lightPolOneStatus(onePolStatus);
        lightPolTwoStatus(twoPolStatus);
        multiFuncCurtainStatus(curtainStatus);
        multiFuncSpeedStatus(multiFuncSpeedStatus);
        multiFuncSetPointStatus(multiFuncTempStatus);
        multiFuncModeStatus(multiFuncModeStatus);
    }

    /**
     * Both states use green; only the text tells them apart.
     */
    private void lightPolOneStatus(int onePolValue){
        switch (onePolValue){
            case 0:
                senarioMultiFuncOnePolSwitch.setText("خاموش");
                senarioMultiFuncOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
            case 1:
                senarioMultiFuncOnePolSwitch.setText("روشن");
                senarioMultiFuncOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
        }
    }

    private void lightPolTwoStatus(int twoPolValue){
        switch (twoPolValue){
            case 0:
                senarioMultiFuncTwoPolSwitch.setText("خاموش");
                senarioMultiFuncTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
            case 1:
                senarioMultiFuncTwoPolSwitch.setText("روشن");
                senarioMultiFuncTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
        }
    }

    /**
     * Curtain code 1 shows open, codes 0 and 2 both show closed, and code 3 leaves the label
     * unchanged; the radio only ever writes codes 0 and 1.
     */
    private void multiFuncCurtainStatus(int curtainValue){
        switch (curtainValue){
            case 0:
            case 2:
                senarioMultiFuncCurtain.setText("بسته");
                senarioMultiFuncCurtain.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 1:
                senarioMultiFuncCurtain.setText("باز");
                senarioMultiFuncCurtain.setTextColor(getResources().getColor(R.color.green));
                break;
        }
    }

    private void multiFuncSpeedStatus(int multiSpeedValue){
        // Speed codes here run from 1 to 5, one higher than the fancoil's, with 1 meaning off;
        // code 0 and codes 6..7 leave the label unchanged.
        switch (multiSpeedValue){
            case 1:
                senarioMultiFuncSelectSpeed.setText("خاموش");
                senarioMultiFuncSelectSpeed.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 2:
                senarioMultiFuncSelectSpeed.setText("کند");
                senarioMultiFuncSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;
            case 3:
                senarioMultiFuncSelectSpeed.setText("متوسط");
                senarioMultiFuncSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;
            case 4:
                senarioMultiFuncSelectSpeed.setText("تند");
                senarioMultiFuncSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;
            case 5:
                senarioMultiFuncSelectSpeed.setText("اتوماتیک");
                senarioMultiFuncSelectSpeed.setTextColor(getResources().getColor(R.color.green));
                break;
        }
    }

    private void multiFuncModeStatus(int multiModeValue){
        // Mode bit 13 shows heating in red for 0 and cooling in blue for 1.
        switch (multiModeValue){
            case 0:
                senarioMultiFuncSelectMode.setText("گرمایشی");
                senarioMultiFuncSelectMode.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1:
                senarioMultiFuncSelectMode.setText("سرمایشی");
                senarioMultiFuncSelectMode.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }

    private void multiFuncSetPointStatus(int multiFuncSetPointValue) {

        // Same 15-degree offset as the fancoil, so code 7 shows 22.
        senarioMultiFuncTemp.setText(15 + multiFuncSetPointValue + "");

    }
    //endregion

    //region command Switch status
    private void switchPrimaryStatus(String status){
        // The gang fields are stored as masked bits, not as 0 or 1: status 5 stores 1 for gang
        // one, 0 for gang two, 4 for gang three and 0 for gang four, exactly what the radio
        // handlers write.
        int polStatus = Integer.parseInt(status);
        App.setPolOneValue(polStatus & 1);
        App.setPolTwoValue(polStatus & 2);
        App.setPolThreeValue(polStatus & 4);
        App.setPolFourValue(polStatus & 8);
        // The label table is keyed on the decimal strings "0" to "15", one case for each on/off
        // mix of four gangs; a value above 15 updates no label, though the masks above are still
        // stored.
        switch (status){
            case "0":
                senarioOnePolSwitch.setText("خاموش");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioTwoPolSwitch.setText("خاموش");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioThreePolSwitch.setText("خاموش");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioFourPolSwitch.setText("خاموش");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "1":
                senarioOnePolSwitch.setText("روشن");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioTwoPolSwitch.setText("خاموش");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioThreePolSwitch.setText("خاموش");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioFourPolSwitch.setText("خاموش");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "2":
                senarioOnePolSwitch.setText("خاموش");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioTwoPolSwitch.setText("روشن");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioThreePolSwitch.setText("خاموش");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioFourPolSwitch.setText("خاموش");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "3":
                senarioOnePolSwitch.setText("روشن");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioTwoPolSwitch.setText("روشن");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioThreePolSwitch.setText("خاموش");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioFourPolSwitch.setText("خاموش");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "4":
                senarioOnePolSwitch.setText("خاموش");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioTwoPolSwitch.setText("خاموش");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioThreePolSwitch.setText("روشن");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioFourPolSwitch.setText("خاموش");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "5":
                senarioOnePolSwitch.setText("روشن");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioTwoPolSwitch.setText("خاموش");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioThreePolSwitch.setText("روشن");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioFourPolSwitch.setText("خاموش");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "6":
                senarioOnePolSwitch.setText("خاموش");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioTwoPolSwitch.setText("روشن");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioThreePolSwitch.setText("روشن");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioFourPolSwitch.setText("خاموش");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "7":
                senarioOnePolSwitch.setText("روشن");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioTwoPolSwitch.setText("روشن");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioThreePolSwitch.setText("روشن");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioFourPolSwitch.setText("خاموش");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                break;
            case "8":
                senarioOnePolSwitch.setText("خاموش");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioTwoPolSwitch.setText("خاموش");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioThreePolSwitch.setText("خاموش");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioFourPolSwitch.setText("روشن");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
            case "9":
                senarioOnePolSwitch.setText("روشن");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioTwoPolSwitch.setText("خاموش");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioThreePolSwitch.setText("خاموش");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioFourPolSwitch.setText("روشن");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
            case "10":
                senarioOnePolSwitch.setText("خاموش");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioTwoPolSwitch.setText("روشن");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioThreePolSwitch.setText("خاموش");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioFourPolSwitch.setText("روشن");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
            case "11":
                senarioOnePolSwitch.setText("روشن");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioTwoPolSwitch.setText("روشن");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioThreePolSwitch.setText("خاموش");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioFourPolSwitch.setText("روشن");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
            case "12":
                senarioOnePolSwitch.setText("خاموش");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioTwoPolSwitch.setText("خاموش");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioThreePolSwitch.setText("روشن");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioFourPolSwitch.setText("روشن");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
            case "13":
                senarioOnePolSwitch.setText("روشن");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioTwoPolSwitch.setText("خاموش");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioThreePolSwitch.setText("روشن");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioFourPolSwitch.setText("روشن");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
            case "14":
                senarioOnePolSwitch.setText("خاموش");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.gray));
                senarioTwoPolSwitch.setText("روشن");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioThreePolSwitch.setText("روشن");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioFourPolSwitch.setText("روشن");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
            case "15":
                senarioOnePolSwitch.setText("روشن");
                senarioOnePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioTwoPolSwitch.setText("روشن");
                senarioTwoPolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioThreePolSwitch.setText("روشن");
                senarioThreePolSwitch.setTextColor(getResources().getColor(R.color.green));
                senarioFourPolSwitch.setText("روشن");
                senarioFourPolSwitch.setTextColor(getResources().getColor(R.color.green));
                break;
        }
    }
    //endregion

    private void mohasebat(){

        // Adds 1000 to the sum of the device family's stored fields and posts it. Each field sits
        // in its own bits, so the sum equals their bitwise OR. Sub-categories without a case here
        // post nothing.
        switch (mSenarioSubCatName){
            case "فن کوئل":
                // Example: speed 2, 22 degrees and cooling give 1000 + 2 + 56 + 256 = 1314.
                int fanValue = 1000 + App.getFancoilFanSpeedValue() +
                        App.getFancoilTempValue() + App.getFancoilModeValue();
                // With all fields at zero the command is 1000.
                if (fanValue == 1000){
                    updatesenariocommandapi("1000");
                }else {
                    updatesenariocommandapi(fanValue + "");
                }
                break;
            case "چندمنظوره":
                int multiFuncValue = 1000 + App.getMultiFuncPolOneValue
                        () + App.getMultiFuncPolTwoValue() +
                        App.getMultiFuncCurtainValue() + App.getMultiFuncFanSpeedValue
                        () + App.getMultiFuncTempValue() + App.getMultiFuncModeValue();

                if (multiFuncValue == 1000){
                    updatesenariocommandapi("1000");
                }else {
                    updatesenariocommandapi(multiFuncValue + "");
                }
                break;
            case "کولر آبی":
                int coolerFanValue = App.getCoolerFanSpeedValue();
                // Example: pump on and fast fan give 1000 + 1 + 4 = 1005.
                int coolerValue = 1000 + App.getCoolerPompValue() + coolerFanValue;
                if (coolerValue == 1000){
                    updatesenariocommandapi("1000");
                }else {
                    updatesenariocommandapi(coolerValue + "");
                }
                break;
            case "کلید تک پل":
                // The single-gang case looks only at gang one and posts either 1000 or 1001.
                if (App.getPolOneValue() == 0){
                    updatesenariocommandapi("1000");
                }else {
                    updatesenariocommandapi("1001");
                }
                break;
            case "کلید دو پل":
                // Only the gangs this switch has are added, so gang values the decoder stored for
                // higher gangs are left out; gangs one and two on give 1000 + 1 + 2 = 1003.
                int twoPolValue = 1000 + App.getPolOneValue() + App.getPolTwoValue();
                if (twoPolValue == 1000){
                    updatesenariocommandapi("1000");
                }else {
                    updatesenariocommandapi(twoPolValue + "");
                }
                break;
            case "کلید سه پل":
                // Example: gangs one and three on with gang two off give 1000 + 1 + 0 + 4 = 1005.
                int threePolValue = 1000 + App.getPolOneValue
                        () + App.getPolTwoValue() + App.getPolThreeValue();
                if (threePolValue == 1000){
                    updatesenariocommandapi("1000");
                }else {
                    updatesenariocommandapi(threePolValue + "");
                }
                break;
            case "کلید چهار پل":
                // Example: gangs two and four on give 1000 + 2 + 8 = 1010, which reads back as
                // offset 10 and the matching row labels.
                int fourPolValue = 1000 + App.getPolOneValue
                        () + App.getPolTwoValue() + App.getPolThreeValue() + App.getPolFourValue();
                if (fourPolValue == 1000) {
                    updatesenariocommandapi("1000");
                } else {
                    updatesenariocommandapi(fourPolValue + "");
                }
                break;
        }
    }

}
