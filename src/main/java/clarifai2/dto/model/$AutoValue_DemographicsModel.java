/*
 * Carries the seven values of a DemographicsModel in final fields and gives them value semantics.
 * The constructor insists on a non-null id and client, while name, createdAt, appID, modelVersion
 * and _outputInfo may be null. The accessors return the fields directly. equals, hashCode and
 * toString are all built from the same seven values, so the client is part of a model's identity.
 * The nested Builder gathers values with chained setters, can start from an existing model, and
 * its build method enforces the two required values before calling the AutoValue_DemographicsModel
 * constructor.
 */
package clarifai2.dto.model;

import clarifai2.api.ClarifaiClient;
import clarifai2.dto.model.output_info.OutputInfo;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class $AutoValue_DemographicsModel extends DemographicsModel {


    private final String id;

    private final String name;

    private final Date createdAt;

    private final String appID;

    private final ModelVersion modelVersion;

    private final OutputInfo _outputInfo;

    private final ClarifaiClient client;

    $AutoValue_DemographicsModel(
            String id,
            @Nullable String name,
            @Nullable Date createdAt,
            @Nullable String appID,
            @Nullable ModelVersion modelVersion,
            @Nullable OutputInfo _outputInfo,
            ClarifaiClient client) {

        // id is validated before client, so if both are null the exception message is "Null id".
        if (id == null) throw new NullPointerException("Null id");
        this.id = id;

        this.name = name;

        this.createdAt = createdAt;

        this.appID = appID;

        this.modelVersion = modelVersion;

        this._outputInfo = _outputInfo;
        // The client check runs after the nullable fields are stored; when it throws, the
        // half-initialised object goes unused.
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
     * Package-private together with client(), so these values are visible only within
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
     * Uses each field's own string form; null fields appear as "null", and the client's toString
     * is included too.
     */
    @Override
    public String toString() {
        return "DemographicsModel{"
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
     * Compares against any DemographicsModel through its accessors, not only instances of this
     * class. Nullable fields count as equal when both are null or when they are equal. Since
     * client is compared too, the same data under a different client yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof DemographicsModel) {
            DemographicsModel that = (DemographicsModel) o;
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
     * Begins at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
     * the field's hash, or 0 for null. This matches the fields used by equals, and int overflow
     * wraps silently. For example, id "a" (hash 97) gives 1000003 ^ 97 = 999970 after the first
     * step.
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
     * A mutable builder whose fields start out null; none of them are validated until build.
     */
    static final class Builder implements DemographicsModel.Builder {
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
         * Fills each field from the source's accessors, so a caller can adjust some values and
         * build a new model.
         */
        Builder(DemographicsModel source) {
            this.id = source.id();
            this.name = source.name();
            this.createdAt = source.createdAt();
            this.appID = source.appID();
            this.modelVersion = source.modelVersion();
            this._outputInfo = source._outputInfo();
            this.client = source.client();
        }
        /**
         * Each setter returns the builder for chaining and takes null without complaint; a null id
         * or client is rejected only by build.
         */
        @Override
        public DemographicsModel.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public DemographicsModel.Builder name(@Nullable String name) {
            this.name = name;
            return this;
        }

        @Override
        public DemographicsModel.Builder createdAt(@Nullable Date createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        @Override
        public DemographicsModel.Builder appID(@Nullable String appID) {
            this.appID = appID;
            return this;
        }

        @Override
        public DemographicsModel.Builder modelVersion(@Nullable ModelVersion modelVersion) {
            this.modelVersion = modelVersion;
            return this;
        }

        @Override
        public DemographicsModel.Builder _outputInfo(@Nullable OutputInfo _outputInfo) {
            this._outputInfo = _outputInfo;
            return this;
        }

        @Override
        public DemographicsModel.Builder client(ClarifaiClient client) {
            this.client = client;
            return this;
        }

        /**
         * Lists every missing required name before throwing. With neither set the message is
         * "Missing required properties: id client"; with only id missing it ends in " id".
         */
        @Override
        public DemographicsModel build() {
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
            // The arguments match the constructor's parameter order; the check above guarantees
            // its null checks pass.
            return new AutoValue_DemographicsModel(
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
