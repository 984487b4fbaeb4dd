/*
 * Adds this app module's layout-to-binding mapper to the merged mapper, which asks each mapper it
 * holds in turn.
 */
package androidx.databinding;

/** The app-level mapper DataBindingUtil instantiates (generated per app by the data-binding compiler). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.symelia.video.DataBinderMapperImpl());
  }
}
