package clarifai2.dto.model.output_info;

/**
 * What a model outputs; the models carry it as a property.
 */
public class OutputInfo {
}
