/*
 * Stores the seven values of a ColorModel in final fields and gives them value semantics. A null
 * id or client is refused at construction, while name, createdAt, appID, modelVersion and
 * _outputInfo may be null. The accessors hand back the stored fields. equals, hashCode and
 * toString all use the same seven values, so the client is part of a model's identity. The nested
 * Builder gathers values through chained setters, can copy an existing model, and its build method
 * validates the required values before calling the AutoValue_ColorModel constructor.
 */
package clarifai2.dto.model;

import clarifai2.api.ClarifaiClient;
import clarifai2.dto.model.output_info.OutputInfo;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class $AutoValue_ColorModel extends ColorModel {


    private final String id;

    private final String name;

    private final Date createdAt;

    private final String appID;

    private final ModelVersion modelVersion;

    private final OutputInfo _outputInfo;

    private final ClarifaiClient client;

    $AutoValue_ColorModel(
            String id,
            @Nullable String name,
            @Nullable Date createdAt,
            @Nullable String appID,
            @Nullable ModelVersion modelVersion,
            @Nullable OutputInfo _outputInfo,
            ClarifaiClient client) {

        // id is tested first, so when both id and client are null the exception reports only "Null
        // id".
        if (id == null) throw new NullPointerException("Null id");
        this.id = id;

        this.name = name;

        this.createdAt = createdAt;

        this.appID = appID;

        this.modelVersion = modelVersion;

        this._outputInfo = _outputInfo;
        // The client check comes after the optional fields are set; if it throws, the partly
        // filled object is simply discarded.
        if (client == null) throw new NullPointerException("Null client");
        this.client = client;

    }

    @NotNull
    @Override
    public String id() {
        return id;
    }

    @Nullable
    @Override
    public String name() {
        return name;
    }

    @Nullable
    @Override
    public Date createdAt() {
        return createdAt;
    }

    @Nullable
    @Override
    public String appID() {
        return appID;
    }

    @Nullable
    @Override
    public ModelVersion modelVersion() {
        return modelVersion;
    }

    /**
     * Package-private along with client(), so these two values are readable only inside
     * clarifai2.dto.model.
     */
    @Nullable
    @Override
    OutputInfo _outputInfo() {
        return _outputInfo;
    }

    @NotNull
    @Override
    ClarifaiClient client() {
        return client;
    }

    /**
     * Concatenates each field's own text; null fields print as "null", and the client's toString
     * is included.
     */
    @Override
    public String toString() {
        return "ColorModel{"
                + "id=" + id + ", "
                + "name=" + name + ", "
                + "createdAt=" + createdAt + ", "
                + "appID=" + appID + ", "
                + "modelVersion=" + modelVersion + ", "
                + "_outputInfo=" + _outputInfo + ", "
                + "client=" + client
                + "}";
    }

    /**
     * Matches any ColorModel, not just this class, by reading the other object through its
     * accessors. Nullable fields are equal when both are null or equal. Because client is compared
     * too, identical data held by different clients does not match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof ColorModel) {
            ColorModel that = (ColorModel) o;
            return (this.id.equals(that.id()))
                    && (this.name == null ? that.name() == null : this.name.equals(that.name()))
                    && (this.createdAt == null ? that.createdAt() == null : this.createdAt.equals(that.createdAt()))
                    && (this.appID == null ? that.appID() == null : this.appID.equals(that.appID()))
                    && (this.modelVersion == null ? that.modelVersion() == null : this.modelVersion.equals(that.modelVersion()))
                    && (this._outputInfo == null ? that._outputInfo() == null : this._outputInfo.equals(that._outputInfo()))
                    && (this.client.equals(that.client()));
        }
        return false;
    }

    /**
     * Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
     * field's hash, using 0 for null. This keeps it in step with equals, and int overflow simply
     * wraps. For example, id "a" (hash 97) gives 1000003 ^ 97 = 999970 after the first step.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= (this.name == null) ? 0 : this.name.hashCode();
        h *= 1000003;
        h ^= (this.createdAt == null) ? 0 : this.createdAt.hashCode();
        h *= 1000003;
        h ^= (this.appID == null) ? 0 : this.appID.hashCode();
        h *= 1000003;
        h ^= (this.modelVersion == null) ? 0 : this.modelVersion.hashCode();
        h *= 1000003;
        h ^= (this._outputInfo == null) ? 0 : this._outputInfo.hashCode();
        h *= 1000003;
        h ^= this.client.hashCode();
        return h;
    }

    /**
     * A mutable builder whose fields start as null; no checks happen before build is called.
     */
    static final class Builder implements ColorModel.Builder {
        private String id;
        private String name;
        private Date createdAt;
        private String appID;
        private ModelVersion modelVersion;
        private OutputInfo _outputInfo;
        private ClarifaiClient client;
        Builder() {
        }
        /**
         * Copies each value from the source's accessors, so a caller can change a few fields and
         * build a new model.
         */
        Builder(ColorModel source) {
            this.id = source.id();
            this.name = source.name();
            this.createdAt = source.createdAt();
            this.appID = source.appID();
            this.modelVersion = source.modelVersion();
            this._outputInfo = source._outputInfo();
            this.client = source.client();
        }
        /**
         * Every setter returns this for chaining and accepts null; a null id or client is caught
         * only by build.
         */
        @Override
        public ColorModel.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public ColorModel.Builder name(@Nullable String name) {
            this.name = name;
            return this;
        }

        @Override
        public ColorModel.Builder createdAt(@Nullable Date createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        @Override
        public ColorModel.Builder appID(@Nullable String appID) {
            this.appID = appID;
            return this;
        }

        @Override
        public ColorModel.Builder modelVersion(@Nullable ModelVersion modelVersion) {
            this.modelVersion = modelVersion;
            return this;
        }

        @Override
        public ColorModel.Builder _outputInfo(@Nullable OutputInfo _outputInfo) {
            this._outputInfo = _outputInfo;
            return this;
        }

        @Override
        public ColorModel.Builder client(ClarifaiClient client) {
            this.client = client;
            return this;
        }

        /**
         * Records every missing required name before failing. With neither value set the message
         * reads "Missing required properties: id client"; with only id missing it ends in " id".
         */
        @Override
        public ColorModel build() {
            String missing = "";
            if (this.id == null) {
                missing += " id";
            }
            if (this.client == null) {
                missing += " client";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Arguments follow the constructor's parameter order; the checks above keep the
            // constructor's null checks from firing.
            return new AutoValue_ColorModel(
                    this.id,
                    this.name,
                    this.createdAt,
                    this.appID,
                    this.modelVersion,
                    this._outputInfo,
                    this.client);
        }
    }

}
