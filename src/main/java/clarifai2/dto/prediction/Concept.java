package clarifai2.dto.prediction;

/**
 * A concept that a model found in an input, with its confidence as a fraction.
 */
public class Concept {
    private final String id;
    private final String name;
    private final float value;

    public Concept(String id, String name, float value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public float value() {
        return value;
    }
}
