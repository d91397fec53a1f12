package clarifai2.dto.model;

import clarifai2.api.ClarifaiClient;

/**
 * The public models that every client can predict with.
 */
public class DefaultModels {
    private final ConceptModel generalModel;

    public DefaultModels(ClarifaiClient client) {
        generalModel = new AutoValue_ConceptModel.Builder()
                .id("aaa03c23b3724a16a56b629203edc62c")
                .name("general")
                .client(client)
                .build();
    }

    // Names the concepts that it sees in an image.
    public ConceptModel generalModel() {
        return generalModel;
    }
}
