/*
 * Shows a dialog that cannot be cancelled, with a label, an input field whose hint comes from the
 * constructor, and an optional prefilled value. When the ensure button is pressed and the input
 * passes validation, the trimmed text goes to InputDialogCallBack. If the hint is not empty, it
 * also serves as a numeric range written as "min~max", and the ensure handler parses that range
 * and enforces it before calling back. setmCallBack must be called before the user confirms: with
 * no callback, the ensure button still validates, but it neither reports the value nor closes the
 * dialog.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.ToastUtils;

/**
 * 本地对话框
 */
public class LocalInputEditDialog extends Dialog implements View.OnClickListener {

    /**
     * Used as the label text and also as the prefix of every validation toast.
     */
    private String mContent = "";
    /**
     * Shown as the hint, and when not empty also parsed in onClick as a "min~max" range.
     */
    private String mInput = "";
    private String mData = "";
    private Context mContext;
    private TextView tvContent;
    private AppCompatEditText etInputContent;
    private ShapeRoundTextView btnCancel;
    private ShapeRoundTextView btnEnsure;

    private InputDialogCallBack mCallBack;

    public LocalInputEditDialog(@NonNull Context context, String content, String input) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
        mContent = content;
        mInput = input;
    }

    public LocalInputEditDialog(@NonNull  Context context, String content, String input,String data) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
        mContent = content;
        mInput = input;
        mData = data;
    }

    private void initView() {
        tvContent = findViewById(R.id.tv_input_content);
        tvContent.setText(mContent);
        etInputContent = findViewById(R.id.et_input_content);
        etInputContent.setHint(mInput);
        btnCancel = findViewById(R.id.btn_ensure_cancel);
        btnCancel.setOnClickListener(this);
        btnEnsure = findViewById(R.id.btn_ensure);
        btnEnsure.setOnClickListener(this);
        // The field is prefilled only when a non-empty initial value was given; otherwise the hint
        // stays visible.
        if(!mData.equals("")){
            etInputContent.setText(mData);
        }
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)
                v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ensure_cancel:
                hideKeyboard(etInputContent);
                dismiss();
                break;
            case R.id.btn_ensure:
                String content = etInputContent.getText().toString().trim();
                if ("".equals(content)) {
                    ToastUtils.show(mContent+" "+mContext.getString(R.string.Cannot_be_empty));
                    return;
                }
                // The range is enforced only when a hint was given. For example, with "0~100", an
                // entry of "150" parses to 150.0, which is above the max, so the toast "label (
                // 0.0 ~ 100.0 )" appears and the dialog stays open. Text that is not numeric, such
                // as "abc", shows the same toast from the catch.
                if(!"".equals(mInput)){
                    double mMinNum = Double.parseDouble(mInput.split("~")[0]);
                    double mMaxNum = Double.parseDouble(mInput.split("~")[1]);
                    double mContentNum;
                    try {
                        mContentNum = Double.parseDouble(content);
                    } catch (NumberFormatException e) {
                        ToastUtils.show(mContent+" ( "+mMinNum+" ~ "+mMaxNum+" )");
                        return;
                    }
                    if(mContentNum <mMinNum || mContentNum > mMaxNum){
                        ToastUtils.show(mContent+" ( "+mMinNum+" ~ "+mMaxNum+" )");
                        return;
                    }
                }
                // The keyboard is hidden through the edit field's window token before the dialog
                // is dismissed.
                if (mCallBack != null) {
                    hideKeyboard(etInputContent);
                    mCallBack.onEnsure(content);
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_local_input_edit);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes the dialog, so only the two buttons can
        // end it.
        setCancelable(false);
        initView();
    }


    public void setmCallBack(InputDialogCallBack callBack) {
        mCallBack = callBack;
    }

    public interface InputDialogCallBack {
        void onEnsure(String input);
    }
}
