/*
 * Shows the text of an Error_Log.text file in the app's external cache directory as selectable
 * text, and lets the user delete that file from a top-bar icon. loadLog reads the file as UTF-8
 * once, at creation. The clear action deletes the file, blanks the view and shows a toast.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.FoxApp;
import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.FileUtils;
import com.valroto.foxapp.utils.ToastUtils;

import java.io.File;

public class ErrorLogActivity extends BaseActivity {

    @BindView(R.id.tv_log)
    AppCompatTextView tvLog;

    protected void loadLog() {
        setPageTitle("Error Log");

        // The path is built by joining strings, so it must match the path the clear action builds
        // below.
        String filePath = new File(FoxApp.getInstance().getExternalCacheDir() + "/Error_Log.text").getPath();
        String inString = FileUtils.readString(filePath, "utf-8");
        tvLog.setText(inString);
        tvLog.setTextIsSelectable(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_set_log);
        ButterKnife.bind(this);

        loadLog();

        // 清除日志
        setRightIcon(R.drawable.icon_romote_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File fileOut = new File(FoxApp.getInstance().getExternalCacheDir() + "/Error_Log.text");
                // The result of delete is ignored; the view is cleared and the toast is shown in
                // either case.
                fileOut.delete();
                tvLog.setText("");
                ToastUtils.show("清除日志成功");
            }
        });

    }
}
