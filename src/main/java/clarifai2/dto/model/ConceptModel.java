package clarifai2.dto.model;

import clarifai2.api.PredictRequest;

/**
 * A model that names the concepts in its inputs.
 */
public abstract class ConceptModel extends Model {
    public PredictRequest predict() {
        return new PredictRequest(client(), id());
    }

    interface Builder extends Model.Builder<ConceptModel.Builder, ConceptModel> {
    }
}
