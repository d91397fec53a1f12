package clarifai2.dto.model;

public abstract class ClusterModel extends Model {
    interface Builder extends Model.Builder<ClusterModel.Builder, ClusterModel> {
    }
}
