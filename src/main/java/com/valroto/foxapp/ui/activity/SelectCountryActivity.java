/*
 * Lets the user pick one country from the name list passed in. The full list stays in countries,
 * while the adapter shows a copy that each search edit replaces with the matching subset. A tap
 * returns the item at that position of the list shown at the time, so a filtered position still
 * yields the right name.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;

import java.util.ArrayList;
import java.util.Collections;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Country picker: lists the names given in "list", narrowed by the search text, and returns the
 * tapped name as the only entry of "list" with RESULT_OK.
 */
public class SelectCountryActivity extends BaseActivity {

    @BindView(R.id.et_search)
    AppCompatEditText etSearch;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * The full list from the intent; never null after onCreate and never changed by the search.
     */
    private ArrayList<String> countries;
    private final BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_country) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, String name) {
            holder.setText(R.id.tv_name, name);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.Country_c63));
        countries = getIntent().getStringArrayListExtra("list");
        // A missing extra gives an empty picker rather than a crash.
        if (countries == null) countries = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);
        // A copy, so the adapter's later list swaps never touch countries.
        adapter.setList(new ArrayList<>(countries));
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent data = new Intent();
            // The answer is a one-item list under the same key the input used.
            data.putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList(adapter.getItem(position))));
            setResult(RESULT_OK, data);
            finish();
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on the trimmed text: "ger" keeps
                // Germany and Niger, and an empty search matches every non-null name.
                String key = s.toString().trim().toLowerCase();
                ArrayList<String> shown = new ArrayList<>();
                for (String name : countries) {
                    if (name != null && name.toLowerCase().contains(key)) shown.add(name);
                }
                adapter.setList(shown);
            }
        });
    }
}
