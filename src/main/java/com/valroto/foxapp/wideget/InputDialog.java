/*
 * Asks the user for a line of text, showing a prompt, an edit field prefilled with the given
 * initial value, and cancel and confirm buttons. Confirm trims the entry and rejects an empty
 * result with a toast that names mType; otherwise it hides the soft keyboard, passes the text to
 * InputDialogCallBack and dismisses. Cancel only hides the keyboard and dismisses. show refills
 * the field, so each showing starts again from the initial value.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.ToastUtils;

public class InputDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ShapeRoundTextView btnCancel, btnEnsure;
    private TextView tvContent;
    private TextView tvTitle;
    private AppCompatEditText etInputContent;
    private InputDialogCallBack mCallBack;
    private String mContent = "";
    private String mInput = "";
    private String mType = "";

    public InputDialog(@NonNull Context context, String content, String input, String type) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
        mContent = content;
        mInput = input;
        mType = type;
    }

    private void initView() {
        tvContent = findViewById(R.id.tv_input_content);
        etInputContent = findViewById(R.id.et_input_content);
        etInputContent.setText(mInput);
        btnCancel = findViewById(R.id.btn_ensure_cancel);
        btnCancel.setOnClickListener(this);
        btnEnsure = findViewById(R.id.btn_ensure);
        btnEnsure.setOnClickListener(this);

        tvContent.setText(mContent);
    }


    /**
     * Uses the view's window token, so it is called before dismiss, while the field is still
     * attached.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure_cancel:
                hideKeyboard(etInputContent);
                dismiss();
                break;
            case R.id.btn_ensure:
                // Input made only of whitespace trims to empty and is rejected like empty input.
                String content = etInputContent.getText().toString().trim();
                if ("".equals(content)) {
                    ToastUtils.show(mType + " " + mContext.getString(R.string.Cannot_be_empty));
                } else {
                    if (mCallBack != null) {
                        hideKeyboard(etInputContent);
                        mCallBack.onEnsure(content);
                        dismiss();
                    }
                }
            default:
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        setCanceledOnTouchOutside(false);
        // Back press and outside touches are ignored, leaving the two buttons as the only way to
        // close the dialog.
        setCancelable(false);
        initView();
    }

    public interface InputDialogCallBack {
        void onEnsure(String content);

    }

    public void setmCallBack(InputDialogCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }


    @Override
    public void show() {
        super.show();
        if (etInputContent != null) {
            etInputContent.setText(mInput);
        }
    }
}
