/*
 * Collects a template name, remarks and a numeric type in a dialog, and hands them to a registered
 * callback on confirm. onCreate inflates the layout and wires the views, so the view fields stay
 * null until the dialog is first created. The showFlag given to the constructor selects one of two
 * modes. When it is true, the user picks the type from a popup and remarks are required. When it
 * is false, the type is fixed at 2, the picker is inert and remarks may be empty.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddTemplateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private AddTemplateDialogCallBack mCallBack;
    private boolean mShowFlag = false;
    /**
     * Type sent to the callback in selectable mode; it starts at 1 and then becomes the chosen
     * popup position plus one.
     */
    private int mType = 1;

    private AppCompatImageView ivType, ivClose;
    private AppCompatEditText etName, etRemarks;
    private AppCompatTextView tvType, tvSure;

    public AddTemplateDialog(@NonNull Context context, boolean showFlag) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
        mShowFlag = showFlag;
    }

    private void initView() {
        ivType = findViewById(R.id.iv_type);
        tvType = findViewById(R.id.tv_type);
        // Fixed-type mode: the label shows the personal preset text and the type icon is hidden,
        // matching the fixed value 2 passed on confirm.
        if (!mShowFlag) {
            tvType.setText(getContext().getString(R.string.person_preset));
            ivType.setVisibility(View.GONE);
        }
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        etName = findViewById(R.id.et_name);
        tvType.setOnClickListener(this);
        etRemarks = findViewById(R.id.et_remarks);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
    }

    /**
     * Builds a new modal list popup under the type label each time it opens, with the two entries
     * always in the same order.
     */
    private void showTypePop() {
        List<String> data = new ArrayList<>();
        data.add(mContext.getString(R.string.common_preset));
        data.add(mContext.getString(R.string.person_preset));
        SpinnerPopupAdapter adapter = new SpinnerPopupAdapter(mContext, data);
        ListPopupWindow popupWindow = new ListPopupWindow(mContext);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(tvType);
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            tvType.setText(data.get(position));
            // Position 0 maps to type 1 and position 1 to type 2, so the list order above must
            // match the type codes the callback expects.
            mType = position + 1;
        });
        popupWindow.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sure:
                String templateName = etName.getText().toString();
                // An empty name stops here with a toast; whitespace-only text passes, because it
                // is compared without trimming.
                if (templateName.equals("")) {
                    ToastUtils.show(mContext.getString(R.string.template_name_colon) + " " + mContext.getString(R.string.Cannot_be_empty));
                    return;
                }
                String remarks = etRemarks.getText().toString();
                // Remarks are required only in selectable mode.
                if (mShowFlag && remarks.equals("")) {
                    ToastUtils.show(mContext.getString(R.string.remarks_colon) + " " + mContext.getString(R.string.Cannot_be_empty));
                    return;
                }
                // Without a callback the tap does nothing and the dialog stays open, since dismiss
                // sits inside this check.
                if (null != mCallBack) {
                    if (mShowFlag) {
                        mCallBack.onEnsure(templateName, remarks, mType);
                    } else {
                        mCallBack.onEnsure(templateName, remarks, 2);
                    }
                    dismiss();
                }
                break;
            case R.id.tv_type:
                // In fixed mode the type label ignores taps.
                if (mShowFlag) {
                    showTypePop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_template);
        // Back presses and outside touches are blocked, so the dialog closes only through the
        // close icon or a completed confirm.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    public void setmCallBack(AddTemplateDialogCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface AddTemplateDialogCallBack {
        void onEnsure(String templateName, String remarks, int type);
    }
}
