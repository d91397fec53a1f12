package clarifai2.dto.input;

/**
 * One input of a predict call.
 */
public class ClarifaiInput {
    private final ClarifaiImage image;

    private ClarifaiInput(ClarifaiImage image) {
        this.image = image;
    }

    public static ClarifaiInput forImage(ClarifaiImage image) {
        return new ClarifaiInput(image);
    }

    public ClarifaiImage image() {
        return image;
    }
}
