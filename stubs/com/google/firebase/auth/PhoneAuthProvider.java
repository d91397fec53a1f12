// Stand-in for Firebase phone sign-in (firebase-auth, not served), the SMS included: a number is
// given a verification id and a six-digit code, which goes to the log as the SMS would bring it.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    // The codes sent, by verification id.
    static final Map<String, SentCode> sent = new HashMap<>();

    static class SentCode {
        final String phoneNumber;
        final String code;

        SentCode(String phoneNumber, String code) {
            this.phoneNumber = phoneNumber;
            this.code = code;
        }
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * The callbacks come later on the main thread, as they would from the service.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (phoneNumber == null || !phoneNumber.matches("\\+\\d+")) {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("The phone number is not valid"));
                    return;
                }
                String verificationId = UUID.randomUUID().toString();
                String code = String.format("%06d", new SecureRandom().nextInt(1000000));
                sent.put(verificationId, new SentCode(phoneNumber, code));
                Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": your code is " + code);
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
