package clarifai2.dto.model;

public abstract class ColorModel extends Model {
    interface Builder extends Model.Builder<ColorModel.Builder, ColorModel> {
    }
}
