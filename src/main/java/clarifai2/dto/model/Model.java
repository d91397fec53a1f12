package clarifai2.dto.model;

import clarifai2.api.ClarifaiClient;
import clarifai2.dto.model.output_info.OutputInfo;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the model value classes share: their properties, and the form of their builders.
 */
public abstract class Model {
    @NotNull
    public abstract String id();

    @Nullable
    public abstract String name();

    @Nullable
    public abstract Date createdAt();

    @Nullable
    public abstract String appID();

    @Nullable
    public abstract ModelVersion modelVersion();

    @Nullable
    abstract OutputInfo _outputInfo();

    @NotNull
    abstract ClarifaiClient client();

    /**
     * B is the model's own Builder type, M the model that build() makes.
     */
    interface Builder<B, M> {
        B id(String id);

        B name(@Nullable String name);

        B createdAt(@Nullable Date createdAt);

        B appID(@Nullable String appID);

        B modelVersion(@Nullable ModelVersion modelVersion);

        B _outputInfo(@Nullable OutputInfo _outputInfo);

        B client(ClarifaiClient client);

        M build();
    }
}
