package clarifai2.dto.model;

public abstract class FaceDetectionModel extends Model {
    interface Builder extends Model.Builder<FaceDetectionModel.Builder, FaceDetectionModel> {
    }
}
