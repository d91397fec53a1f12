package fendeto.dto.model.output_info;

/**
 * What a model outputs; the models carry it as a property.
 */
public class OutputInfo {
}
