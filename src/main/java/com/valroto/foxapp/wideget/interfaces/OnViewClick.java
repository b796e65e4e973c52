package com.valroto.foxapp.wideget.interfaces;

import android.view.View;

/**
 * A click on a view of a k12CommonDialogHelper dialog.
 */
public interface OnViewClick {
    void onViewClick(View view);
}
