package clarifai2.dto.model;

public abstract class EmbeddingModel extends Model {
    interface Builder extends Model.Builder<EmbeddingModel.Builder, EmbeddingModel> {
    }
}
