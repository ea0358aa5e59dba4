/*
 * Holds four views of the spinner dialog, located by mapBindings through the viewsWithIds table,
 * and one dirty flag that is read and written under the binding's own lock. invalidateAll raises
 * the flag and schedules a rebind. The rebind runs executeBindings, which only clears the flag, so
 * hasPendingBindings is true between those two calls.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.obdevex.mt5candletimer.R;

/**
 * The binding of grnqv_dialog_layout_spinner. The layout has no variables, so nothing is bound.
 */
public class DialogLayoutSpinnerBinding extends ViewDataBinding {
    /**
     * Maps view ids to slots of the array that mapBindings returns; slot 0 is the root, so the
     * slots here run from 1 to 4.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.spinnerTitle, 1);
        viewsWithIds.put(R.id.spinnerInputLayout, 2);
        viewsWithIds.put(R.id.spinnerEditText, 3);
        viewsWithIds.put(R.id.spinnerRecyclerView, 4);
    }

    public final LinearLayout boundView;
    public final RecyclerView recyclerView;
    public final AppCompatTextView title;
    public final TextInputLayout inputLayout;
    public long dirtyFlags;

    public DialogLayoutSpinnerBinding(View root, LinearLayout boundView, RecyclerView recyclerView,
                                      AppCompatTextView title, TextInputLayout inputLayout) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange answers false.
        super(null, root, 0);
        this.boundView = boundView;
        this.recyclerView = recyclerView;
        this.title = title;
        this.inputLayout = inputLayout;
    }

    /**
     * The layout's views by index: 0 the root, then the indexes of viewsWithIds.
     */
    public static Object[] mapBindings(View root) {
        // 5 is the array size: the root plus the four slots of viewsWithIds.
        return mapBindings(null, root, 5, null, viewsWithIds);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
