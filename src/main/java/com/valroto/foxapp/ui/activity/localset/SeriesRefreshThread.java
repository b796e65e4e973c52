/*
 * Downloads, off the UI thread, one series' protocol files that the last server reply flagged as
 * updated, then refreshes the list on the UI thread. It reads the activity's seriesList and
 * adapter, which it shares with the activity's reply observer and DeleteSeriesInitView. The caller
 * shows the progress, and this thread dismisses it.
 */
package com.valroto.foxapp.ui.activity.localset;

import com.valroto.foxapp.api.model.DeviceProtocolsModel;
import com.valroto.foxapp.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

class SeriesRefreshThread extends Thread {
    final LocalSetPrepareActivity activity;
    final String series;

    SeriesRefreshThread(LocalSetPrepareActivity activity, String series) {
        this.activity = activity;
        this.series = series;
    }

    /**
     * Same check as in the activity: true only if the resolved path lies strictly inside the
     * protocols folder, and false on any I/O error.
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
    public void run() {
        super.run();
        // Every entry is scanned, so each one whose name equals series is processed. The UI update
        // is posted once per match and not at all when nothing matches.
        for (DeviceProtocolsModel.SeriesBean it_series : activity.seriesList) {
            if (it_series.getSeries().equals(series)) {
                List<DeviceProtocolsModel.ProtocolsBean> protocols = it_series.getProtocols();
                for (DeviceProtocolsModel.ProtocolsBean it_protocols : protocols) {
                    // Only flagged files are fetched. For example, in a series with p1 flagged and
                    // p2 not, only protocols/<series>/p1.yml is downloaded. Clearing each flag
                    // keeps a second refresh from fetching the file again.
                    if (it_protocols.isUpdateFlag()) {
                        String url = it_protocols.getUrl();
                        String filePath = "protocols/" + it_series.getSeries() + "/" + it_protocols.getName() + ".yml";
                        if (!isUnderProtocolsDir(activity.getExternalCacheDir(), filePath)) {
                            continue;
                        }
                        FileUtils.saveFileFromUri(activity, url, filePath);
                        it_protocols.setUpdateFlag(false);
                    }
                }
                it_series.setUpdateFlag(false);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgress();
                        // Rebinding the same list and notifying lets the rows show the cleared
                        // flags.
                        activity.seriesAdapter.setNewInstance(activity.seriesList);
                        activity.seriesAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
