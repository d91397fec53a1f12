package clarifai2.dto.model;

public abstract class FocusModel extends Model {
    interface Builder extends Model.Builder<FocusModel.Builder, FocusModel> {
    }
}
