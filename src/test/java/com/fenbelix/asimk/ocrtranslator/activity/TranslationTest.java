package com.fenbelix.asimk.ocrtranslator.activity;

import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.fragment.TextFragment;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class TranslationTest extends AppTestBase {

    @Test
    public void eitherPickerTranslatesTheLastTextAgain() throws Exception {
        Utility.setPreference("text", 1);
        CameraActivity activity = camera();
        // The output picker starts on Pakistan: apertium has no English to Urdu.
        click(activity, R.id.ibCamera);
        awaitToast("fail to translate text");
        assertEquals("en-ur", activity.ConversionString);
        await(() -> screen(activity) instanceof TextFragment);

        activity.outputPicker.setCountryForNameCode("ES");
        await(() -> text(activity, R.id.tvTranslatedText).equals("La casa roja\nbuenos días"));

        ShadowToast.reset();
        activity.inputPicker.setCountryForNameCode("ES");
        awaitToast("fail to translate text");
        assertEquals("es-es", activity.ConversionString);
    }

    @Test
    public void aKeyTheServiceDoesNotKnowFails() throws Exception {
        CameraActivity activity = camera();
        activity.outputPicker.setCountryForNameCode("ES");
        activity.apiKey = "not the key";
        activity.Translate("red");
        awaitToast("fail to translate text");
    }

    @Test
    public void offlineTheUserIsToldThatTheNetworkIsNotAvailable() throws Exception {
        CameraActivity activity = camera();
        offline();
        activity.Translate("red");
        awaitToast("notwork not available");
    }
}
