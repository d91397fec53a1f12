// Stand-in for Firebase phone sign-in (firebase-auth, not served): a sign-in succeeds only with the
// code that PhoneAuthProvider sent for the credential's verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        PhoneAuthProvider.SentCode sent = PhoneAuthProvider.sent.get(credential.verificationId);
        if (sent == null || !sent.code.equals(credential.code)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is not valid"));
        }
        return Tasks.forResult(new AuthResult(new FirebaseUser(sent.phoneNumber)));
    }
}
