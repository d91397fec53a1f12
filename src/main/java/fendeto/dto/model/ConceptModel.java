package fendeto.dto.model;

import fendeto.api.PredictRequest;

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
