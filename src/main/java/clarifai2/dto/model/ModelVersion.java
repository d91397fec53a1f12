package clarifai2.dto.model;

/**
 * A version of a model; the models carry it as a property.
 */
public class ModelVersion {
}
