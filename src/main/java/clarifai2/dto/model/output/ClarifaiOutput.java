package clarifai2.dto.model.output;

import java.util.List;

/**
 * What a model gave for one input.
 */
public class ClarifaiOutput<T> {
    private final List<T> data;

    public ClarifaiOutput(List<T> data) {
        this.data = data;
    }

    public List<T> data() {
        return data;
    }
}
