package clarifai2.api;

import android.util.Base64;

import clarifai2.dto.input.ClarifaiInput;
import clarifai2.dto.model.output.ClarifaiOutput;
import clarifai2.dto.prediction.Concept;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A predict call of a concept model: the inputs go as base64 images, and each output's concepts
 * come back.
 */
public class PredictRequest {
    // The status code of an answer that succeeded.
    static final int SUCCESS = 10000;

    private final ClarifaiClient client;
    private final String modelId;
    private final List<ClarifaiInput> inputs = new ArrayList<>();

    public PredictRequest(ClarifaiClient client, String modelId) {
        this.client = client;
        this.modelId = modelId;
    }

    public PredictRequest withInputs(ClarifaiInput... inputs) {
        for (ClarifaiInput input : inputs) {
            this.inputs.add(input);
        }
        return this;
    }

    public ClarifaiResponse<List<ClarifaiOutput<Concept>>> executeSync() {
        try {
            JSONArray inputsJson = new JSONArray();
            for (ClarifaiInput input : inputs) {
                String base64 = Base64.encodeToString(input.image().bytes(), Base64.NO_WRAP);
                inputsJson.put(new JSONObject().put("data", new JSONObject().put("image", new JSONObject().put("base64", base64))));
            }
            JSONObject answer = client.post("/v2/models/" + modelId + "/outputs", new JSONObject().put("inputs", inputsJson));
            if (answer.getJSONObject("status").getInt("code") != SUCCESS) {
                return new ClarifaiResponse<>(false, null);
            }
            List<ClarifaiOutput<Concept>> outputs = new ArrayList<>();
            JSONArray outputsJson = answer.getJSONArray("outputs");
            for (int i = 0; i < outputsJson.length(); i++) {
                JSONArray conceptsJson = outputsJson.getJSONObject(i).getJSONObject("data").getJSONArray("concepts");
                List<Concept> concepts = new ArrayList<>();
                for (int j = 0; j < conceptsJson.length(); j++) {
                    JSONObject concept = conceptsJson.getJSONObject(j);
                    concepts.add(new Concept(concept.getString("id"), concept.optString("name", null), (float) concept.getDouble("value")));
                }
                outputs.add(new ClarifaiOutput<>(concepts));
            }
            return new ClarifaiResponse<>(true, outputs);
        } catch (IOException | JSONException e) {
            return new ClarifaiResponse<>(false, null);
        }
    }
}
