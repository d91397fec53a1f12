/*
 * Phone-number sign-in with Firebase. A verification code is requested for the number entered with
 * its country code, then a six-character code is exchanged for a sign-in. The verification ID is
 * kept in a field and in the "verification" preference, so a re-created fragment still shows the
 * code entry, and ToggleVisibility shows that entry only while an ID is held. A successful sign-in
 * stores the verified number under "phone" and replaces this fragment with CameraFragment through
 * CameraActivity.
 */
package com.fenbelix.asimk.ocrtranslator.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;
import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.activity.CameraActivity;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;

import java.util.concurrent.TimeUnit;

public class FragmentSignin extends Fragment {
    final String TAG = "FragmentSignin";
    Button btnVerify, btnSend;
    /**
     * Empty until onCodeSent supplies it or onCreateView restores it from the "verification"
     * preference.
     */
    String verificationID;
    EditText etCode;
    private FirebaseAuth fbAuth;
    LinearLayout llPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signin, container, false);
        btnVerify = v.findViewById(R.id.btnVerify);
        btnSend = v.findViewById(R.id.btnSend);
        final EditText etNumber = v.findViewById(R.id.etNumber);
        etCode = v.findViewById(R.id.etCode);
        llPhone = v.findViewById(R.id.llPhone);
        final CountryCodePicker ccp = v.findViewById(R.id.ccp);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No request is sent while the number field is empty.
                if (!Utility.isEmpty(etNumber)) {
                    // The number is the picker's code with its plus, followed by the typed digits,
                    // for example "+44" + "7700900123".
                    String number = ccp.getSelectedCountryCodeWithPlus() + etNumber.getText().toString();
                    // Results arrive in mCallbacks. The progress bar shown below is hidden again
                    // by onCodeSent, onVerificationFailed or the sign-in completion.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(number,
                            60,     // Timeout duration
                            TimeUnit.SECONDS,   // Unit of timeout
                            getActivity(),     // Activity (for callback binding)
                            mCallbacks);        // OnVerificationStateChangedCallbacks
                    ((CameraActivity) getActivity()).showProgressBar();
                } else {
                    etNumber.setError("");
                }
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code must be exactly six characters; otherwise no credential is built.
                if (Utility.isEmpty(etCode) || etCode.getText().length() != 6) {
                    etCode.setError("");
                    Utility.showToast("please enter valid code");
                } else {
                    // Pairs the held verification ID with the typed code; the code is checked only
                    // when signInWithPhoneAuthCredential runs.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationID, etCode.getText().toString());
                    signInWithPhoneAuthCredential(credential);
                }

            }
        });
        fbAuth = FirebaseAuth.getInstance();
        // The earlier ID is restored before ToggleVisibility so the code entry reappears after the
        // view is re-created.
        verificationID=Utility.getPreference("verification");
        ToggleVisibility();
        return v;
    }

    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            Log.d(TAG, "onVerificationCompleted:" + credential);
            // Automatic verification skips manual code entry; the progress bar is hidden when this
            // sign-in completes.
            signInWithPhoneAuthCredential(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Log.w(TAG, "onVerificationFailed", e);
            // The exception type selects the toast; any other failure gets a generic message.
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                Utility.showToast("Invalid request");
            } else if (e instanceof FirebaseTooManyRequestsException) {
                Utility.showToast("The SMS quota for the project has been exceeded");
            } else {
                Utility.showToast("onVerificationFailed");
            }
            ((CameraActivity) getActivity()).hideProgress();
            ToggleVisibility();
        }

        @Override
        public void onCodeSent(String verId, PhoneAuthProvider.ForceResendingToken token) {
            Log.d(TAG, "onCodeSent:" + verId);
            // The ID is saved to both the field and the preference, and the code entry is shown.
            verificationID = verId;
            ToggleVisibility();
            ((CameraActivity) getActivity()).hideProgress();
            Utility.setPreference("verification",verId);
        }
    };

    /**
     * Reads only verificationID, so it also serves to keep the code entry visible after a failed
     * attempt.
     */
    void ToggleVisibility() {
        if (Utility.isEmpty(verificationID)) {
            etCode.setVisibility(View.GONE);
            btnVerify.setVisibility(View.GONE);
        } else {
            etCode.setVisibility(View.VISIBLE);
            btnVerify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Binding the listener to the activity ties the callback to that activity's lifecycle.
        fbAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            Utility.showToast("phone verify successfully");
                            // The verified number is saved before the camera fragment replaces
                            // this one.
                            Utility.setPreference("phone",task.getResult().getUser().getPhoneNumber());
                            ((CameraActivity) getActivity()).loadFragment(new CameraFragment());
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Utility.showToast("phone number not verify");
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {


                            }
                            // The code entry stays visible while an ID is held, so the user can
                            // retry.
                            ToggleVisibility();
                        }
                        ((CameraActivity) getActivity()).hideProgress();
                    }
                });
    }
}
