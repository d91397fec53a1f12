/*
 * Tests Object mode end to end against the stub server. A capture or gallery pick of object.png
 * shows the concepts as chips, red first at 75.0 % and blue at 25.0 %, with the selected concept
 * translated for the Spanish output choice. Tapping a chip switches to that concept, rotating left
 * twice detects again on the turned picture, and bytes that are not an image give an error toast.
 */
package com.fenbelix.asimk.ocrtranslator.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.fragment.ObjectFragment;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import clarifai2.dto.prediction.Concept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ObjectTest extends AppTestBase {

    @Before
    public void objectMode() {
        // 0 selects Object mode; this runs after AppTestBase's @Before.
        Utility.setPreference("text", 0);
        // Replaces the default text.png.
        picture("object.png");
    }

    static CameraActivity awaitObjectScreen(CameraActivity activity, String translation) throws InterruptedException {
        // Waiting for this exact translation also catches a later translation, such as the one
        // after a chip tap.
        await(() -> screen(activity) instanceof ObjectFragment && text(activity, R.id.tvTranslatedText).equals(translation));
        return activity;
    }

    static TextView chip(CameraActivity activity, int index) {
        // Chips are the children of llText, in the order shown.
        return (TextView) ((LinearLayout) screen(activity).getView().findViewById(R.id.llText)).getChildAt(index);
    }

    static void assertRedFirst(CameraActivity activity) {
        assertEquals(2, ((LinearLayout) screen(activity).getView().findViewById(R.id.llText)).getChildCount());
        assertEquals("red", chip(activity, 0).getText().toString());
        assertEquals("blue", chip(activity, 1).getText().toString());
        assertEquals("red", text(activity, R.id.tvObjectText));
        assertEquals("75.0 %", text(activity, R.id.tvConfidenceText));
    }

    static CameraActivity capture() throws InterruptedException {
        CameraActivity activity = camera();
        // The output picker is set to Spain's code, so the expected translations are Spanish.
        activity.outputPicker.setCountryForNameCode("ES");
        click(activity, R.id.ibCamera);
        return awaitObjectScreen(activity, "Rojo");
    }

    @Test
    public void captureShowsTheColoursFoundRedFirstWithItsTranslation() throws Exception {
        CameraActivity activity = capture();
        assertRedFirst(activity);
        assertTrue(((ImageView) screen(activity).getView().findViewById(R.id.imageView)).getDrawable() != null);
    }

    @Test
    public void chipTapShowsHighlightsAndTranslatesThatConcept() throws Exception {
        CameraActivity activity = capture();
        // Index 1 is the blue chip.
        chip(activity, 1).performClick();
        awaitObjectScreen(activity, "Azul");
        assertEquals("blue", text(activity, R.id.tvObjectText));
        assertEquals("25.0 %", text(activity, R.id.tvConfidenceText));
        int black = activity.getResources().getColor(R.color.black);
        // The selected chip turns black and the others stay white.
        assertEquals(black, chip(activity, 1).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.white), chip(activity, 0).getCurrentTextColor());
    }

    @Test
    public void rotateLeftTwiceTurnsThePictureUpsideDownAndDetectsAgain() throws Exception {
        CameraActivity activity = capture();
        View view = screen(activity).getView();
        for (int turn = 0; turn < 2; turn++) {
            // The old list is kept so the wait can see that a new list object has been set.
            List<Concept> before = activity.concepts;
            view.findViewById(R.id.btnRotateLeft).performClick();
            // A rotation starts a new detection; it is done once concepts is replaced and the
            // progress bar is gone.
            await(() -> activity.concepts != before && activity.progressBar.getVisibility() == View.GONE);
        }
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // The blue quarter, first on the right, is now on the left.
        int left = shown.getPixel(2, shown.getHeight() / 2);
        assertTrue(Color.blue(left) > 200 && Color.red(left) < 100);
        assertRedFirst(activity);
    }

    @Test
    public void galleryPickTakesTheSameWay() throws Exception {
        CameraActivity activity = camera();
        activity.outputPicker.setCountryForNameCode("ES");
        pickFromGallery(activity, "object.png");
        awaitObjectScreen(activity, "Rojo");
        assertRedFirst(activity);
    }

    @Test
    public void aPictureTheServiceCannotReadShowsAnError() throws Exception {
        CameraActivity activity = camera();
        // Three bytes that do not form an image.
        activity.startObjectDetection(new byte[]{1, 2, 3});
        awaitToast("error while detecting object");
    }
}
