/*
 * Handles clicks on the delete and download icons of report history rows. Delete opens a
 * confirmation dialog at 70% of screen width, whose initializer keeps this listener and the row
 * position. Download hands the report's full URL to another app with an ACTION_VIEW intent.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class ItemChildClickListener implements OnItemChildClickListener {
    /**
     * Package-private so the dialog initializer and click listener can reach the activity's list
     * and view model through it.
     */
    final HistoryReportActivity activity;

    ItemChildClickListener(HistoryReportActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        switch (view.getId()) {

            case R.id.iv_report_delete:
                k12CommonDialogHelper.Builder builder = new k12CommonDialogHelper.Builder(activity, R.layout.dialog_editext);
                // Example: on a 1080-pixel-wide screen the dialog is 756 pixels wide, and its
                // height wraps its content.
                k12CommonDialogHelper k12CommonDialogHelper = builder.setWidthHeigth((int) (Utils.getWidthPixels(activity) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setInitView(new DeleteDialogInitializer(this, position))
                        .builder();
                k12CommonDialogHelper.show();
                break;
            case R.id.iv_report_download:
                String path = activity.reportList.get(position).getDownloadUrl();
                String host = com.valroto.foxapp.api.ApiManager.getOrigin();
                // The server's download path is relative and is prefixed with the server's origin.
                path = host + path;
                Log.e("AA", path);
                // 创建URL
                Uri uri = Uri.parse(path);
                // 创建Intent
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // 启动Activity
                try {
                    // If no app can handle the URL, startActivity throws and a toast is shown
                    // instead.
                    activity.startActivity(it);
                } catch (Exception e) {
                    activity.showToast("You don't have an browser !");
                }
                break;
        }
    }
}
