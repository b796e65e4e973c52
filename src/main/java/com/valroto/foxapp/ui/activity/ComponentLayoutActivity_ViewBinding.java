/*
 * Attaches the activity's RecyclerView field to the view with id recy_view when constructed, and
 * fails if that view is missing. unbind clears the field and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class ComponentLayoutActivity_ViewBinding implements Unbinder {
  private ComponentLayoutActivity target;

  @UiThread
  public ComponentLayoutActivity_ViewBinding(ComponentLayoutActivity target, View source) {
    this.target = target;

    target.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComponentLayoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyView = null;
  }
}
