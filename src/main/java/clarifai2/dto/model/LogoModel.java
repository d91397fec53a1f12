package clarifai2.dto.model;

public abstract class LogoModel extends Model {
    interface Builder extends Model.Builder<LogoModel.Builder, LogoModel> {
    }
}
