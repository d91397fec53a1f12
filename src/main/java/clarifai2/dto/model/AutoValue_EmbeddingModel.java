package clarifai2.dto.model;

import clarifai2.api.ClarifaiClient;
import clarifai2.dto.model.output_info.OutputInfo;

import java.util.Date;

/**
 * The final class that $AutoValue_EmbeddingModel.Builder.build() makes.
 */
final class AutoValue_EmbeddingModel extends $AutoValue_EmbeddingModel {
    AutoValue_EmbeddingModel(String id, String name, Date createdAt, String appID, ModelVersion modelVersion, OutputInfo _outputInfo, ClarifaiClient client) {
        super(id, name, createdAt, appID, modelVersion, _outputInfo, client);
    }
}
