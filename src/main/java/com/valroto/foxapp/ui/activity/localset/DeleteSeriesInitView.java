/*
 * Fills in and wires the delete-confirmation dialog for one row of LocalSetPrepareActivity's
 * series list. Both buttons use the dialog as their click listener, and a single handler sorts the
 * clicks by view id. Cancel just closes the dialog. Confirm deletes that series' cached folder,
 * removes the row from the shared seriesList and refreshes the adapter. The position is fixed when
 * the dialog is built and is used as an index into seriesList at confirm time.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.view.View;
import android.widget.TextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.FileUtils;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.io.File;
import java.io.IOException;

class DeleteSeriesInitView implements InitView {
    final LocalSetPrepareActivity activity;
    final int position;

    DeleteSeriesInitView(LocalSetPrepareActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Resolves both paths with .. and links collapsed and accepts only a target strictly inside
     * cacheDir/protocols. For example, series "../x" resolves outside the folder and is refused.
     * Any I/O error while resolving also refuses.
     */
    private static boolean isUnderProtocolsDir(File cacheDir, String relativePath) {
        try {
            File base = new File(cacheDir, "protocols").getCanonicalFile();
            File target = new File(cacheDir, relativePath).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void initView(Object dialogView) {
        k12CommonDialogHelper dialog = ((k12CommonDialogHelper) dialogView);
        TextView tvDeleteName = ((TextView) dialog.getView(R.id.tv_delete_name));
        TextView tvCancel = ((TextView) dialog.getView(R.id.tv_cancel));
        TextView tvSure = ((TextView) dialog.getView(R.id.tv_sure));
        tvDeleteName.setText(activity.getString(R.string.delete_sure));

        tvCancel.setText(activity.getString(R.string.cancel_c83));
        // The dialog itself is the listener for both buttons; the handler set below switches on
        // the clicked view's id.
        tvCancel.setOnClickListener(dialog);
        tvSure.setOnClickListener(dialog);
        dialog.setOnViewClick(new OnViewClick() {
            @Override
            public void onViewClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_sure:
                        String series = activity.seriesList.get(position).getSeries();
                        // The folder is deleted only when the series name keeps the path inside
                        // the protocols folder, but the row is removed either way.
                        if (isUnderProtocolsDir(activity.getExternalCacheDir(), "protocols/" + series)) {
                            FileUtils.delete(activity.getExternalCacheDir() + "/protocols/" + series);
                        }
                        activity.seriesList.remove(position);
                        activity.seriesAdapter.notifyDataSetChanged();
                        break;
                }
                // Reached after either branch, so confirm also closes the dialog.
                dialog.dismiss();
            }
        });
    }
}
