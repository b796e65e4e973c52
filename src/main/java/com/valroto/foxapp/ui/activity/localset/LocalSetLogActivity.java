/*
 * Shows the text passed in the "log" extra on a screen titled with the local_set string, and makes
 * the text selectable so it can be copied.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;

public class LocalSetLogActivity extends BaseActivity {
    @BindView(R.id.tv_log)
    AppCompatTextView tvLog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_set_log);
        ButterKnife.bind(this);
        // Runs after binding because it writes into tvLog.
        initLogView();
    }

    protected void initLogView() {
        setTitleText(getString(R.string.local_set));
        String log = getIntent().getStringExtra("log");
        tvLog.setText(log);
        tvLog.setTextIsSelectable(true);
    }
}
