/*
 * Data-binding mapper that knows one layout, grnqv_dialog_layout_spinner, and turns an inflated
 * view of it into a DialogLayoutSpinnerBinding. The static table maps that layout resource to
 * local id 1. getLayoutId maps a view tag back to the resource, and getDataBinder checks the tag
 * before building the binding. The base adapters mapper is reported as a dependency.
 */
package com.obdevex.mt5candletimer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import binding.DialogLayoutSpinnerBinding;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.grnqv_dialog_layout_spinner, 1);
  }

  @Override
  public final List<androidx.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray returns 0 for a missing key, which would fall through to the null return; the
    // static block stores 1 here.
    int localizedLayoutId = layoutIds.get(R.layout.grnqv_dialog_layout_spinner);
    if(localizedLayoutId > 0) {
      // Binding layouts carry a tag naming their layout, and without it the view cannot be
      // matched, so a missing tag is an error.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/grnqv_dialog_layout_spinner_0".equals(tag)) {
            // Collect the layout's views by index, then create and bind the generated binding
            Object[] views = DialogLayoutSpinnerBinding.mapBindings(view);
            // Indices follow the order mapBindings returns: 0 root, 1 text view, 2 input layout, 4
            // recycler view; index 3 is not passed on.
            LinearLayout rootLayout = (LinearLayout) views[0];
            RecyclerView recyclerView = (RecyclerView) views[4];
            AppCompatTextView textView = (AppCompatTextView) views[1];
            TextInputLayout inputLayout = (TextInputLayout) views[2];
            DialogLayoutSpinnerBinding spinnerBinding = new DialogLayoutSpinnerBinding(view, rootLayout, recyclerView, textView, inputLayout);
            spinnerBinding.dirtyFlags = -1L;
            spinnerBinding.boundView.setTag(null);
            // Storing the binding under R.id.dataBinding lets later lookups on this view find it
            // instead of binding again.
            view.setTag(R.id.dataBinding, spinnerBinding);
            synchronized (spinnerBinding) {
              spinnerBinding.dirtyFlags = 1L;
            }
            spinnerBinding.invalidateAll();
            return spinnerBinding;
          }
          throw new IllegalArgumentException("The tag for grnqv_dialog_layout_spinner is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views are not mapped, so this returns null.
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    return "layout/grnqv_dialog_layout_spinner_0".equals(tag) ? R.layout.grnqv_dialog_layout_spinner : 0;
  }

  @Override
  public final String convertBrIdToString(int id) {
    return null;
  }
}
