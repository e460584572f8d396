/*
 * Scans QR codes with a full-screen ZXingScannerView and stores recognized hub ids in App before
 * moving to the enter-hub screen. The camera runs only between onResume and onPause, and onResume
 * registers this fragment as the result handler. handleResult strips non-alphanumeric characters,
 * then matches a two-letter prefix together with an exact length; on a match it stores an "RX-"
 * id, the cleaned code and two flags set to 1. Every outcome, match or not, navigates to the
 * enter-hub screen; only the stored values and the toast differ.
 */
package com.lanrivio.lanrivio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.zxing.Result;
import com.lanrivio.lanrivio.Application.App;
import com.lanrivio.lanrivio.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrCodeFragment extends Fragment implements ZXingScannerView.ResultHandler {
    /**
     * Created in onCreateView and returned as the fragment's root, so graphView ends up referring
     * to this same view.
     */
    ZXingScannerView scannerView;
    private View graphView;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scannerView = new ZXingScannerView(getActivity());
        return scannerView;
    }

    @Override
    public void handleResult(Result result) {
        String qrCodeResult = result.getText();
        // Example: "HB-1234-5678-9012" becomes "HB123456789012", 14 characters, which matches the
        // first branch.
        qrCodeResult = qrCodeResult.replaceAll("[^a-zA-Z0-9]", "");
        if (qrCodeResult.startsWith("HB") && qrCodeResult.length() == 14) {
            // substring(2) drops the prefix, so the example above yields "RX-123456789012".
            App.setQrCodeResultWifi("RX-" + qrCodeResult.substring(2));
            App.setQrCodeResult(qrCodeResult);
            App.setQrCodeDecition(1);
            App.setQrcodeOrList(1);
            Navigation.findNavController(graphView).navigate(R.id.action_qrCodeFragment_to_enterHubFragment);
            Toast.makeText(getActivity(), "RX-" + qrCodeResult.substring(2) + " " + qrCodeResult, Toast.LENGTH_LONG).show();
        } else if (qrCodeResult.startsWith("MF") && qrCodeResult.length() == 15) {
            App.setQrCodeResultWifi("RX-" + qrCodeResult.substring(3));
            App.setQrCodeResult(qrCodeResult);
            App.setQrCodeDecition(1);
            App.setQrcodeOrList(1);
            Navigation.findNavController(graphView).navigate(R.id.action_qrCodeFragment_to_enterHubFragment);
            Toast.makeText(getActivity(), "RX-" + qrCodeResult.substring(3) + " " + qrCodeResult, Toast.LENGTH_LONG).show();
        } else if (qrCodeResult.startsWith("TR") && qrCodeResult.length() == 14) {
            App.setQrCodeResultWifi("RX-" + qrCodeResult.substring(2));
            App.setQrCodeResult(qrCodeResult);
            App.setQrCodeDecition(1);
            App.setQrcodeOrList(1);
            Navigation.findNavController(graphView).navigate(R.id.action_qrCodeFragment_to_enterHubFragment);
            Toast.makeText(getActivity(), "RX-" + qrCodeResult.substring(2) + " " + qrCodeResult, Toast.LENGTH_LONG).show();
        } else if (qrCodeResult.startsWith("TH") && qrCodeResult.length() == 14) {
            App.setQrCodeResultWifi("RX-" + qrCodeResult.substring(2));
            App.setQrCodeResult(qrCodeResult);
            App.setQrCodeDecition(1);
            App.setQrcodeOrList(1);
            Navigation.findNavController(graphView).navigate(R.id.action_qrCodeFragment_to_enterHubFragment);
            Toast.makeText(getActivity(), "RX-" + qrCodeResult.substring(2) + " " + qrCodeResult, Toast.LENGTH_LONG).show();

        } else if (qrCodeResult.startsWith("TK") && qrCodeResult.length() == 15) {
            App.setQrCodeResultWifi("RX-" + qrCodeResult.substring(3));
            App.setQrCodeResult(qrCodeResult);
            App.setQrCodeDecition(1);
            App.setQrcodeOrList(1);
            Navigation.findNavController(graphView).navigate(R.id.action_qrCodeFragment_to_enterHubFragment);
            Toast.makeText(getActivity(), "RX-" + qrCodeResult.substring(3) + " " + qrCodeResult, Toast.LENGTH_LONG).show();
        } else if (qrCodeResult.startsWith("CL") && qrCodeResult.length() == 14) {
            App.setQrCodeResultWifi("RX-" + qrCodeResult.substring(2));
            App.setQrCodeResult(qrCodeResult);
            App.setQrCodeDecition(1);
            App.setQrcodeOrList(1);
            Navigation.findNavController(graphView).navigate(R.id.action_qrCodeFragment_to_enterHubFragment);
            Toast.makeText(getActivity(), "RX-" + qrCodeResult.substring(2) + " " + qrCodeResult, Toast.LENGTH_LONG).show();
        } else {
            // No prefix and length pair matched, so none of the App values are touched; the
            // navigation still happens and only a short fixed message is shown.
            Navigation.findNavController(graphView).navigate(R.id.action_qrCodeFragment_to_enterHubFragment);
            Toast.makeText(getActivity(), "اسکن حاوی هاب آیدی نمی باشد!!!", Toast.LENGTH_SHORT).show();
        }
    }

    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts so that the first decoded result reaches
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();

    }

    public void onPause() {
        super.onPause();
        // Stops the camera whenever the fragment leaves the foreground; onResume starts it again.
        scannerView.stopCamera();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved for the NavController lookup in handleResult.
        graphView = view;
    }
}
