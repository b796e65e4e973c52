/*
 * Closes the dialog whose button was clicked; the activity passed to the constructor is not stored
 * or used.
 */
package com.valroto.foxapp.ui.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(ComponentLayoutActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
