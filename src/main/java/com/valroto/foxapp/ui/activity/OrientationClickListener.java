/*
 * Toggles screen orientation from a dialog button. It reads the direction stored in the activity's
 * layoutModel and flips it between 1 and 2. It also rewrites the tv_direction label inside the
 * given view, requests the matching orientation and then dismisses the dialog.
 */
package com.valroto.foxapp.ui.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.valroto.foxapp.R;

class OrientationClickListener implements DialogInterface.OnClickListener {
    final ComponentLayoutActivity activity;
    final View view;

    OrientationClickListener(ComponentLayoutActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only direction 1 takes this branch, which stores 2 and requests landscape; every other
        // value, 2 included, goes to the else branch, which stores 1 and requests portrait.
        if (activity.layoutModel.getDirection().intValue() == 1) {
            ((TextView) view.findViewById(R.id.tv_direction)).setText(activity.getString(R.string.micro_100050_vertical));
            activity.layoutModel.setDirection(2);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            ((TextView) view.findViewById(R.id.tv_direction)).setText(activity.getString(R.string.micro_100051_horizontal));
            activity.layoutModel.setDirection(1);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        dialog.dismiss();
    }
}
