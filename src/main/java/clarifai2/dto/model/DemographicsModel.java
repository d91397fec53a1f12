package clarifai2.dto.model;

public abstract class DemographicsModel extends Model {
    interface Builder extends Model.Builder<DemographicsModel.Builder, DemographicsModel> {
    }
}
