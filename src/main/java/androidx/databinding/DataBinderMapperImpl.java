package androidx.databinding;

/**
 * Written here in place of the data binding compiler's output: the mapper that DataBindingUtil
 * loads, holding this app's mapper and, through its dependencies, the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obdevex.mt5candletimer.DataBinderMapperImpl());
    }
}
