package clarifai2.dto.input;

/**
 * An image, sent as its encoded bytes.
 */
public class ClarifaiImage {
    private final byte[] bytes;

    private ClarifaiImage(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ClarifaiImage of(byte[] bytes) {
        return new ClarifaiImage(bytes);
    }

    public byte[] bytes() {
        return bytes;
    }
}
