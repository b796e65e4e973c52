/*
 * Binds the list field of a SelectPlantNameActivity to lv_plant, throwing if the layout lacks it,
 * and clears it in unbind.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

/**
 * Binds the list of a SelectPlantNameActivity.
 */
public class SelectPlantNameActivity_ViewBinding implements Unbinder {
  private SelectPlantNameActivity target;

  @UiThread
  public SelectPlantNameActivity_ViewBinding(SelectPlantNameActivity target, View source) {
    this.target = target;

    target.mLvPlant = Utils.findRequiredViewAsType(source, R.id.lv_plant, "field 'mLvPlant'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPlantNameActivity target = this.target;
    // Only the first unbind runs; later calls throw since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity stops holding the list after this.
    target.mLvPlant = null;
  }
}
