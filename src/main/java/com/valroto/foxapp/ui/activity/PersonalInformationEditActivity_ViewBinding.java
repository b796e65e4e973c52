/*
 * Looks up the EditText with id edit in the source view and stores it in the edit screen's edit
 * field. unbind clears that field and throws if called twice, because target is nulled on the
 * first call.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class PersonalInformationEditActivity_ViewBinding implements Unbinder {
  private PersonalInformationEditActivity target;

  @UiThread
  public PersonalInformationEditActivity_ViewBinding(PersonalInformationEditActivity target,
      View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
  }
}
