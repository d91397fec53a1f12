/*
 * Tests the sign-in gate and phone verification. The fourth result screen shown is replaced by
 * FragmentSignin with the header hidden. An empty number gets a field error, a valid number
 * reveals the code field, and short or wrong codes are refused. The code read from the
 * PhoneAuthProvider log signs in, stores the phone number and returns to the camera. A number
 * containing letters gets an "Invalid request" toast.
 */
package com.fenbelix.asimk.ocrtranslator.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.fragment.CameraFragment;
import com.fenbelix.asimk.ocrtranslator.fragment.FragmentSignin;
import com.fenbelix.asimk.ocrtranslator.fragment.ObjectFragment;
import com.fenbelix.asimk.ocrtranslator.fragment.TextFragment;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SigninTest extends AppTestBase {

    static void show(CameraActivity activity, android.support.v4.app.Fragment fragment) throws InterruptedException {
        activity.loadFragment(fragment);
        // Compares exact classes, since the same fragment type shown again must be the new one.
        await(() -> screen(activity) != null && screen(activity).getClass() == fragment.getClass());
    }

    @Test
    public void fourthResultAsksForSignInWhichReturnsToTheCamera() throws Exception {
        CameraActivity activity = camera();
        show(activity, new TextFragment());
        show(activity, new ObjectFragment());
        show(activity, new TextFragment());
        // The fourth result screen, which must be swapped for sign-in instead of shown.
        activity.loadFragment(new ObjectFragment());
        await(() -> screen(activity) instanceof FragmentSignin);
        assertEquals(View.GONE, activity.rlHeader.getVisibility());

        View view = screen(activity).getView();
        EditText number = view.findViewById(R.id.etNumber);
        EditText code = view.findViewById(R.id.etCode);
        assertEquals(View.GONE, code.getVisibility());
        view.findViewById(R.id.btnSend).performClick();
        // An empty number only sets a field error; the code field stays hidden.
        assertNotNull(number.getError());

        number.setText("5550100");
        view.findViewById(R.id.btnSend).performClick();
        await(() -> code.getVisibility() == View.VISIBLE && view.findViewById(R.id.btnVerify).getVisibility() == View.VISIBLE);
        // A short code fails with a toast and an error on the field.
        code.setText("123");
        view.findViewById(R.id.btnVerify).performClick();
        awaitToast("please enter valid code");
        assertNotNull(code.getError());

        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // The last PhoneAuthProvider log line ends with the six-digit code that was sent.
        String message = sms.get(sms.size() - 1).msg;
        String sent = message.substring(message.length() - 6);
        // A wrong code of the same length: the sent code plus one, modulo 1000000 and zero-padded,
        // so 999999 becomes 000000.
        code.setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        view.findViewById(R.id.btnVerify).performClick();
        awaitToast("phone number not verify");

        code.setText(sent);
        view.findViewById(R.id.btnVerify).performClick();
        awaitToast("phone verify successfully");
        await(() -> screen(activity) instanceof CameraFragment);
        assertEquals(View.VISIBLE, activity.rlHeader.getVisibility());
        // Stored with a country prefix: a +, digits, then the number that was typed.
        assertTrue(Utility.getPreference("phone").matches("\\+\\d+5550100"));

        // Once signed in, a further result screen is no longer replaced.
        show(activity, new TextFragment());
    }

    @Test
    public void aNumberThatIsNotDigitsIsRefused() throws Exception {
        CameraActivity activity = camera();
        show(activity, new FragmentSignin());
        View view = screen(activity).getView();
        ((EditText) view.findViewById(R.id.etNumber)).setText("555-CALL");
        view.findViewById(R.id.btnSend).performClick();
        awaitToast("Invalid request");
        assertEquals(View.GONE, view.findViewById(R.id.etCode).getVisibility());
    }
}
