package fendeto.dto.model;

public abstract class LogoModel extends Model {
    interface Builder extends Model.Builder<LogoModel.Builder, LogoModel> {
    }
}
