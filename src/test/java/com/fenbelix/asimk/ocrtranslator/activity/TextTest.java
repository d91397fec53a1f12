/*
 * Tests Text mode with the default text.png. A capture or gallery pick shows the picture, the
 * recognized text and its Spanish translation, and leaves the input picker on GB. object.png gives
 * a no-text toast and stays on the camera. The speak button speaks the translation, and the share
 * button sends a PNG screenshot through a chooser.
 */
package com.fenbelix.asimk.ocrtranslator.activity;

import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.fragment.CameraFragment;
import com.fenbelix.asimk.ocrtranslator.fragment.TextFragment;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextTest extends AppTestBase {

    @Before
    public void textMode() {
        // 1 selects Text mode.
        Utility.setPreference("text", 1);
    }

    // Capture in Text mode with Spanish chosen, up to the text screen with its translation.
    static CameraActivity captureText() throws InterruptedException {
        CameraActivity activity = camera();
        activity.outputPicker.setCountryForNameCode("ES");
        click(activity, R.id.ibCamera);
        awaitTranslation(activity);
        return activity;
    }

    static void awaitTranslation(CameraActivity activity) throws InterruptedException {
        // Waits for non-empty translated text because the translation reaches TextFragment by
        // broadcast after the screen is shown.
        await(() -> screen(activity) instanceof TextFragment && !text(activity, R.id.tvTranslatedText).isEmpty());
    }

    static void assertTextScreen(CameraActivity activity) {
        assertNotNull(((ImageView) screen(activity).getView().findViewById(R.id.imageView)).getDrawable());
        // Trimmed so that surrounding whitespace in the recognized text is not checked.
        assertEquals("the red house\ngood morning", text(activity, R.id.tvText).trim());
        assertEquals("La casa roja\nbuenos días", text(activity, R.id.tvTranslatedText));
    }

    @Test
    public void captureShowsThePictureTheTextAndItsTranslation() throws Exception {
        CameraActivity activity = captureText();
        assertTextScreen(activity);
        assertEquals("GB", activity.inputPicker.getSelectedCountryNameCode());
    }

    @Test
    public void galleryPickShowsTheSame() throws Exception {
        CameraActivity activity = camera();
        activity.outputPicker.setCountryForNameCode("ES");
        pickFromGallery(activity, "text.png");
        awaitTranslation(activity);
        assertTextScreen(activity);
    }

    @Test
    public void pictureWithoutTextShowsAToast() throws Exception {
        // Set before camera() builds the activity, replacing text.png.
        picture("object.png");
        CameraActivity activity = camera();
        click(activity, R.id.ibCamera);
        awaitToast("No text detected from image");
        assertTrue(screen(activity) instanceof CameraFragment);
    }

    @Test
    public void speakSpeaksAndShareSharesAScreenshot() throws Exception {
        CameraActivity activity = captureText();
        String translation = text(activity, R.id.tvTranslatedText);
        screen(activity).getView().findViewById(R.id.ibSpeek).performClick();
        // The latest TextToSpeech instance, the one the activity spoke through.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(translation, shadowOf(tts).getLastSpokenText());

        screen(activity).getView().findViewById(R.id.ibShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The screenshot is shared as a FileProvider content URI rather than a file path.
        assertEquals(Uri.parse("content://com.fenbelix.asimk.ocrtranslator.fileprovider/images/image.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
