package androidx.databinding;

/**
 * The app's merged mapper: this module's mapper and, through its dependencies, those of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talverix.DataBinderMapperImpl());
  }
}
