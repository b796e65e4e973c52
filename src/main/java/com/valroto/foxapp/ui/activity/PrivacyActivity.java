package com.valroto.foxapp.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valroto.foxapp.R;

/**
 * Shows the app's own privacy text, offered beside the user agreement on sign-up.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setTitleText(getString(R.string.privacy_113));
    }
}
