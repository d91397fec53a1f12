/*
 * Runs the path from a captured image to translated text inside one activity whose container swaps
 * between the camera, text-result, object-result and sign-in screens. A bitmap either goes through
 * on-device text recognition in processImage or is sent for Clarifai concept prediction in
 * process. Either way the recognized text is kept in inputText and passed to Translate, which
 * builds the language pair from the two pickers and sends it, with apiKey, to the translation web
 * service. The reply reaches updateViews, which broadcasts the first translated string locally.
 * apiKey is filled by OnResponose once the backend answers the request sent from onCreate, and
 * text-to-speech is usable after onInit sets US English.
 */
package com.fenbelix.asimk.ocrtranslator.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clarifai2.api.ClarifaiResponse;
import clarifai2.dto.input.ClarifaiImage;
import clarifai2.dto.input.ClarifaiInput;
import clarifai2.dto.model.ConceptModel;
import clarifai2.dto.model.output.ClarifaiOutput;
import clarifai2.dto.prediction.Concept;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.hbb20.CountryCodePicker;
import com.fenbelix.asimk.ocrtranslator.App;
import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.fragment.CameraFragment;
import com.fenbelix.asimk.ocrtranslator.fragment.FragmentSignin;
import com.fenbelix.asimk.ocrtranslator.fragment.ObjectFragment;
import com.fenbelix.asimk.ocrtranslator.fragment.TextFragment;
import com.fenbelix.asimk.ocrtranslator.interfaces.ServiceResponse;
import com.fenbelix.asimk.ocrtranslator.interfaces.UpdateInterface;
import com.fenbelix.asimk.ocrtranslator.service.WebServicee;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;
import com.fenbelix.asimk.ocrtranslator.webservices.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity extends AppCompatActivity implements UpdateInterface, TextToSpeech.OnInitListener, ServiceResponse {
    /**
     * Last recognized or detected text; either picker changing re-translates it unless it is
     * empty.
     */
    public String inputText;
    /**
     * Last processed image and Clarifai concepts, public so other classes can read the current
     * result.
     */
    public Bitmap bitmap;
    public List<Concept> concepts;
    /**
     * Source-target pair sent as "lang"; it keeps this default, or its last good value, whenever
     * changeConversionString throws.
     */
    public String ConversionString = "en-ur";
    ImageView ivFlash;
    CountryCodePicker inputPicker, outputPicker;
    SpinKitView progressBar;
    LinearLayout root;
    /**
     * Stays null until OnResponose reads "api_key" from the backend reply.
     */
    String apiKey;
    RelativeLayout rlHeader;
    private TextToSpeech tts;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
       // The reply arrives later through OnResponose, because this activity is passed to
       // WebServicee as the listener.
       getApiKey();


        tts = new TextToSpeech(this,this);
        ivFlash = findViewById(R.id.ivFlash);
        root = findViewById(R.id.root);
        inputPicker = findViewById(R.id.code_in);
        outputPicker = findViewById(R.id.code_out);
        progressBar = findViewById(R.id.spin_kit);
        rlHeader = findViewById(R.id.rlHeader);

        // Must come after the findViewById calls, because loadFragment sets the visibility of
        // rlHeader.
        loadFragment(new CameraFragment());

        // Both pickers share the same rule: with text already recognized, a new selection re-runs
        // the translation using the updated pair.
        outputPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                if (Utility.isNotEmpty(inputText))
                    Translate(inputText);
            }
        });

        inputPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                if (Utility.isNotEmpty(inputText))
                    Translate(inputText);
            }
        });
        // The listeners check this value, so nothing is translated until an image has produced
        // text.
        inputText = "";
    }


    /**
     * Only the flash icon is handled; any other view passed in does nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ivFlash) {
            handelFlash();
        }
    }


    /**
     * QUEUE_FLUSH drops speech still playing, so the new text starts at once; any engine exception
     * is only printed.
     */
    public void speakOut(String s) {
        try {
            tts.speak(s,TextToSpeech.QUEUE_FLUSH,null);
        }
        catch (Exception e){
            e.printStackTrace();

        }
    }

    // Fetches the translation API key from the backend
    private void getApiKey() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The backend is asked with category=show; a failure while building the request is
            // swallowed, which leaves apiKey null.
            params.put("category","show");
            WebServicee webServicee = new WebServicee(getApplicationContext(), this, params, "snap_translate.php");
            webServicee.getData();
        } catch (Exception ex) {
        }
    }

    @Override
    public void OnResponose(JSONObject object, String serviceType) throws JSONException {
        // A null reply leaves apiKey unchanged, and a reply without "api_key" throws inside the
        // try, so the old value also stays.
        if (object != null) {
            Log.i("Response", object.toString());
            try {
                apiKey = object.getString("api_key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void shareResult() {
        // Renders the whole window, headers and pickers included, through the drawing cache; the
        // bitmap is taken before caching is switched off again.
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        shareImage(bitmap);
    }

    private void shareImage(Bitmap bitmap){

        try {
            // Writes cache/images/image.png at full quality, overwriting the previous share; a
            // failed write is only printed, and sharing still goes ahead with whatever file is
            // there.
            File file = new File(this.getCacheDir(), "images");
            file.mkdirs();
            FileOutputStream fOut = new FileOutputStream(file+"/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        File file = new File(this.getCacheDir(), "images");
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, "com.fenbelix.asimk.ocrtranslator.fileprovider", new File(file, "image.png"));
        if(uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/png");
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
    }



    @Override
    public void onDestroy() {

        // Stopping and then shutting down releases the speech engine once the activity ends.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Only US English is set; missing or unsupported data shows a toast, but the engine is
        // still kept.
        if(status == TextToSpeech.SUCCESS){
            int result=tts.setLanguage(Locale.US);
            if(result==TextToSpeech.LANG_MISSING_DATA ||
                    result==TextToSpeech.LANG_NOT_SUPPORTED){
                Utility.showToast("This Language is not supported");
            }

        }
        else{
            Log.e("TTS", "Initilization Failed!");
        }
    }

    void handelFlash() {
        // On the camera screen the button cycles the flash mode; on any other screen it acts as a
        // way back to the camera.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
        {
            if (fragment instanceof CameraFragment) {
                CameraFragment camFragment = (CameraFragment) fragment;
                setFlashIcon(camFragment.switchFlash());
            } else
                loadFragment(new CameraFragment());
        }
    }

    /**
     * Codes 0, 1 and 2 show auto, off and on and are saved under "flash"; 10 shows the camera icon
     * without saving; any other value leaves the icon as it is.
     */
    public void setFlashIcon(int i) {
        if (i == 0) {
            ivFlash.setImageResource(R.drawable.ic_flash_auto_bg);
            Utility.setPreference("flash", i);
        } else if (i == 1) {
            ivFlash.setImageResource(R.drawable.ic_flash_off_bg);
            Utility.setPreference("flash", i);
        } else if (i == 2) {
            ivFlash.setImageResource(R.drawable.ic_flash_on_bg);
            Utility.setPreference("flash", i);
        } else if (i == 10) {
            ivFlash.setImageResource(R.drawable.ic_photo_camera_bg);
        }
    }

    public void loadFragment(Fragment fragment) {
        // Result and sign-in screens show the plain camera icon, matching handelFlash's
        // return-to-camera behaviour.
        if (!(fragment instanceof CameraFragment)) {
            ivFlash.setImageResource(R.drawable.ic_photo_camera);
        }

        if (fragment instanceof TextFragment || fragment instanceof ObjectFragment) {
            int count = Utility.getIntPreference("count");

            // "count" lets three results through: stored 0, 1 and 2 become 1, 2 and 3 and are
            // shown; at 3 the screen is swapped for sign-in while "phone" is empty.
            if (count < 3) {
                count++;
                Utility.setPreference("count", count);
            } else if (Utility.isEmpty(Utility.getPreference("phone"))) {
                // After three results, a result asks for phone sign-in until a number is verified.
                fragment = new FragmentSignin();
            }
        }
        // Sign-in hides the header with the pickers and the flash button.
        if (fragment instanceof FragmentSignin) {
            rlHeader.setVisibility(View.GONE);
        } else {
            Utility.getIntPreference("count");
            rlHeader.setVisibility(View.VISIBLE);
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // No back-stack entry is added, so each screen simply replaces the one before it.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        // Turns off root clicks while a request or recognition is running; hideProgress turns them
        // back on.
        root.setClickable(false);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        root.setClickable(true);
    }

    // Builds the "<from>-<to>" language pair from the selected pickers
    void changeConversionString() {
        try {
            String langs = getResources().getString(R.string.countary_in);
            String shortNames = getResources().getString(R.string.countary_in_a);
            String langsOu = getResources().getString(R.string.countary_out);
            String shortNamesOu = getResources().getString(R.string.countary_out_a);

            // The "in" lists are parallel comma-separated arrays: picker codes in one, short names
            // at the same index in the other, and the same holds for the "out" pair.
            String[] v = langs.split(",");
            String[] s = shortNames.split(",");
            String[] vOu = langsOu.split(",");
            String[] sOu = shortNamesOu.split(",");
            // A picker code found in neither list falls back to index 0, so the first short name
            // is used.
            int position = 0, pOu = 0;
            String currentCode = inputPicker.getSelectedCountryNameCode().toLowerCase();
            for (int i = 0; i < v.length; i++) {
                if (currentCode.equals(v[i])) {
                    position = i;
                    break;
                }
            }
            currentCode = outputPicker.getSelectedCountryNameCode().toLowerCase();
            for (int i = 0; i < vOu.length; i++) {
                if (currentCode.equals(vOu[i])) {
                    pOu = i;
                    break;
                }
            }

            // For example, with code lists "aa,bb" and short names "a1,b1", a picker code "BB"
            // lowercases to "bb", matches index 1 and gives "b1"; the pair then reads
            // "b1-<target>".
            ConversionString = s[position] + "-" + sOu[pOu];
        } catch (IndexOutOfBoundsException exp) {
            exp.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks currentCode up in countary_in and returns the countary_in_a entry at the same index. A
     * code that is not found gives the first entry, and any exception, including an index past the
     * short list, gives "gb".
     */
    String getCode(String currentCode) {
        try {
            String langs = getResources().getString(R.string.countary_in);
            String shortNames = getResources().getString(R.string.countary_in_a);
            String[] v = langs.split(",");
            String[] s = shortNames.split(",");

            int pos = 0;

            for (int i = 0; i < v.length; i++) {
                if (currentCode.equals(v[i])) {
                    pos = i;
                    break;
                }
            }
            return s[pos];

        } catch (IndexOutOfBoundsException exp) {
            exp.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "gb";
    }

    //---------------------images---------------------------------

    public void processImage(Bitmap bitmap) {
        // Runs synchronously on the caller's thread; a new recognizer is built for each image and
        // released at the end, even when it is not operational, in which case no toast is shown.
        showProgressBar();
        Context context = getApplicationContext();
        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        if (textRecognizer.isOperational()) {
            Frame frame = new Frame.Builder().setBitmap(bitmap).build();
            SparseArray<TextBlock> textBlocks = textRecognizer.detect(frame);

            StringBuilder stringBuilder = new StringBuilder();
            // Counts how many text blocks report each language, so the dominant language can set
            // the source picker.
            HashMap<String, Integer> language = new HashMap<>();
            for (int i = 0; i < textBlocks.size(); i++) {
                TextBlock textBlock = textBlocks.valueAt(i);
                stringBuilder.append(textBlock.getValue());
                stringBuilder.append("\n");
                if (language.containsKey(textBlock.getLanguage())) {
                    int count = language.get(textBlock.getLanguage()) + 1;
                    language.put(textBlock.getLanguage(), count);
                } else {
                    language.put(textBlock.getLanguage(), 1);
                }
            }
            String text = stringBuilder.toString();
            if (Utility.isNotEmpty(text)) {
                // The shared fields change only when text is found, so an empty scan keeps the
                // previous result.
                this.bitmap = bitmap;
                inputText = text;
                String lang = "gb";
                int max = 0;
                // Pick the language detected in the most text blocks
                for (Map.Entry<String, Integer> entry : language.entrySet()) {
                    // The strict comparison means ties go to whichever key the HashMap yields
                    // first; for example, counts {aa:3, bb:1} select "aa".
                    if (max < entry.getValue()) {
                        max = entry.getValue();
                        lang = entry.getKey();
                    }
                }

                // The source picker is set before Translate so that changeConversionString reads
                // the detected language.
                inputPicker.setCountryForNameCode(getCode(lang));
                Translate(text);

                // An existing text screen is reused and not reloaded, so the view counter is not
                // charged again.
                if (!(this.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TextFragment))
                    loadFragment(new TextFragment());
            } else {
                Utility.showToast("No text detected from image");
            }
        }
        textRecognizer.release();
        hideProgress();
    }

    public void startObjectDetection(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; the bytes then take the same
        // path as camera bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageBytes = stream.toByteArray();
        process(imageBytes);

    }

    public void startObjectDetection(@NonNull final byte[] imageBytes) {
        process(imageBytes);
    }

    void process(final byte[] imageBytes) {
        showProgressBar();
        // The prediction blocks in doInBackground with executeSync; onPostExecute then updates the
        // fields and the UI on the main thread.
        new AsyncTask<Void, Void, ClarifaiResponse<List<ClarifaiOutput<Concept>>>>() {
            @Override
            protected ClarifaiResponse<List<ClarifaiOutput<Concept>>> doInBackground(Void... params) {
                // The default Clarifai model that identifies concepts in images
                final ConceptModel generalModel = App.get().clarifaiClient().getDefaultModels().generalModel();
                return generalModel.predict()
                        .withInputs(
                                ClarifaiInput.forImage(ClarifaiImage.of(imageBytes))
                        )
                        .executeSync();
            }

            @Override
            protected void onPostExecute(ClarifaiResponse<List<ClarifaiOutput<Concept>>> response) {
                hideProgress();
                if (!response.isSuccessful()) {
                    Utility.showToast("error while detecting object");
                    return;
                }
                // Only the first output is read, because a single input was sent.
                List<ClarifaiOutput<Concept>> predictions = response.get();
                if (predictions.isEmpty()) {
                    Utility.showToast("no results for image");
                    return;
                }
                concepts = predictions.get(0).data();

                // Decoded from the same bytes that were sent, so the stored bitmap matches the
                // concepts.
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                if (!(CameraActivity.this.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ObjectFragment))
                    loadFragment(new ObjectFragment());

                if (concepts.size() > 0) {
                    Concept cont = concepts.get(0);
                    // The first concept is translated, falling back to its id when it has no name.
                    String text = cont.name() != null ? cont.name() : cont.id();
                    inputText = text;
                    Translate(text);
                } else {
                    Utility.showToast("no results for image");
                }
            }
        }.execute();
    }
    //------------------webService-----------------------------

    public void Translate(String text) {
        showProgressBar();
        String API_TEXT = "text";
        String API_LANG = "lang";
        String url = "https://translate.yandex.net/api/v1.5/tr.json/translate";

        // The pair is rebuilt from the pickers on every call, so the latest selection is always
        // used.
        changeConversionString();

        HashMap<String, String> map = new HashMap<>();
        map.put("key", apiKey);
        map.put(API_TEXT, text);
        map.put(API_LANG, ConversionString);
        // The activity is passed as the listener for the web service reply.
        WebService service = new WebService(this, this, url, map);
        service.CallService();
    }

    @Override
    public void updateViews(JSONObject response) {
        hideProgress();
        if (response != null) {
            Log.i("response", response.toString());
            // Only the first element of the "text" array is broadcast; a reply without "text" is
            // just logged.
            if (response.has("text")) {
                try {
                    JSONArray array = response.getJSONArray("text");
                    if (array != null && array.length() > 0) {
                        BroadCast(array.get(0).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else
            Utility.showToast("fail to translate text");
    }

    void BroadCast(String text)
    {
        // Only receivers registered with LocalBroadcastManager for this action inside the app get
        // the text under the "text" extra.
        Intent intent = new Intent("project.asim.translation");
        intent.putExtra("text",text);

        LocalBroadcastManager.getInstance(CameraActivity.this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            super.onBackPressed();
            finish();
        } else {
            this.getSupportFragmentManager().popBackStack();
        }
    }

}
