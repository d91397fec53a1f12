package clarifai2.api;

/**
 * The outcome of a call: whether it succeeded, and what it got.
 */
public class ClarifaiResponse<T> {
    private final boolean successful;
    private final T value;

    ClarifaiResponse(boolean successful, T value) {
        this.successful = successful;
        this.value = value;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T get() {
        return value;
    }
}
