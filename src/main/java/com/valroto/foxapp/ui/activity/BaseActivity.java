/*
 * Base screen that subclass activities build on. onCreate installs a shared layout with a top bar,
 * back button, title, right-side buttons and a root container. The overridden setContentView
 * places each subclass's own layout inside that container instead of replacing the whole screen. A
 * DialogViewModel is observed for loading, response and error events, which become a progress
 * dialog, toasts, or a warning dialog that sends the user back to login. The top-bar setters look
 * their views up again on each call and cache them in protected fields, and a tap outside a
 * focused EditText clears its focus and hides the soft keyboard.
 */
package com.valroto.foxapp.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.ui.viewModel.DialogViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.wideget.IconTextView;
import com.valroto.foxapp.wideget.K12DialogHelper;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created lazily by prepareDialogHelper on the first warning and reused for every later one;
     * dismissed in onDestroy.
     */
    public K12DialogHelper dialogHelper;
    protected TextView titleView;
    /**
     * Created by the first showProgress call and kept for the activity's life, so every show and
     * dismiss helper acts on this one dialog.
     */
    public ProgressDialog progressDialog;
    protected LinearLayout rootLayout;
    protected ConstraintLayout topBar;
    protected IconTextView backButton;
    protected IconTextView rightButton;
    protected ImageView rightImage;
    protected ImageView errorIcon;
    /**
     * Assigned in onCreate before any observer is registered; its three LiveData fields drive the
     * progress dialog, toasts and warning dialog.
     */
    protected DialogViewModel dialogViewModel;

    /**
     * The factory ignores modelClass and always builds a DialogViewModel; ViewModelProvider calls
     * it only when this activity's store holds none yet, so an activity recreated after rotation
     * gets the same instance back.
     */
    private DialogViewModel getDialogViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) (new DialogViewModel());
            }
        }).get(DialogViewModel.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the observe calls below, which dereference it.
        dialogViewModel=getDialogViewModel();

        Timber.e("BaseActivity=%s", this.getClass().getSimpleName());
        // Calls the superclass directly to install the shared frame; this class's own
        // setContentView override would instead try to add into root_layout, which does not exist
        // yet, and would silently add nothing.
        super.setContentView(R.layout.activity_base);
        // Under one specific package name the status bar is handled by StatusBarUtils instead of
        // the default style below.
        if(getPackageName().equals("com.valroto.engelsolar")){
            StatusBarUtils.setFullScreen(this, false);
        }else {
            applyStatusBarStyle();
        }

        // Must follow the base layout, since itv_back is looked up in it.
        initBackButton();

        dialogViewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // Every observer first calls clearPendingState, then does its own handling.
                clearPendingState();
                if (isLoading) {
                    // True shows the waiting dialog and false dismisses it; repeated true values
                    // reuse the same dialog, as described in showProgress.
                    showWaitingProgress();
                } else {
                    dismissProgress();
                }
            }
        });
        dialogViewModel.response.observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                clearPendingState();
                // The message is toasted for every response, including the two errno values below,
                // which also show the warning dialog.
                showToast(baseResponse.getMsg());
                if (baseResponse.getErrno() == 41808 || baseResponse.getErrno() == 41809) {
                    // 清除用户信息并返回登录页
                    showWarningDialog(baseResponse.getMsg());
                    // The logout steps run only once the user dismisses the warning, not when it
                    // appears.
                    dialogHelper.setDialogDismissLisentner(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            SharePrefUtil.removeItem(BaseActivity.this, "user");
                            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK removes every existing activity in the
                            // task, so Back from the login screen cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        dialogViewModel.error.observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                clearPendingState();
                throwable.getMessage();
                showToast(throwable.getMessage());
            }
        });
    }


    private void applyStatusBarStyle() {
        // 系统版本大于6.0的状态栏样式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LIGHT_STATUS_BAR gives
            // its icons a dark tint for a light background.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimary));
        } else {
            getWindow().addFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS));
        }
    }

    /**
     * Makes sure dialogHelper exists before showWarningDialog uses it; ctx receives the warning
     * text.
     */
    private void prepareDialogHelper(String ctx) {
        if (dialogHelper == null) {
            dialogHelper = new K12DialogHelper(this);
        }
        if (dialogHelper.getContext().equals(ctx) && dialogHelper.isShow()) {

        }

    }

    private void initBackButton() {
        backButton = (IconTextView) findViewById(R.id.itv_back);
        // By default Back runs the normal back behaviour; setBackButton can replace both the label
        // and the listener.
        backButton.setOnClickListener((v) -> {
            onBackPressed();
        });
    }

    protected void setBackButton(String text, View.OnClickListener listener) {
        backButton = (IconTextView) findViewById(R.id.itv_back);
        backButton.setText(text);
        backButton.setOnClickListener(listener);
    }

    protected void setErrorIcon(int iconRes, View.OnClickListener listener) {
        errorIcon = (ImageView) findViewById(R.id.tv_error_icon);
        errorIcon.setImageDrawable(getResources().getDrawable(iconRes));
        errorIcon.setVisibility(View.VISIBLE);
        errorIcon.setOnClickListener(listener);
    }

    protected void setRightButtonWithColor(String text, int colorRes, View.OnClickListener listener) {
        rightButton = (IconTextView) findViewById(R.id.itv_right);
        rightButton.setTextColor(colorRes);
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
    }

    protected void setRightButton(String text, View.OnClickListener listener) {
        rightButton = (IconTextView) findViewById(R.id.itv_right);
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
    }

    protected void setTwoRightIcons(int resId1, View.OnClickListener listener1,
                                    int resId2, View.OnClickListener listener2) {
        rightButton = (IconTextView) findViewById(R.id.itv_right);
        // INVISIBLE rather than GONE keeps the text button's space in the bar while the two-icon
        // container is shown.
        rightButton.setVisibility(View.INVISIBLE);
        LinearLayoutCompat ll_two_icons = (LinearLayoutCompat) findViewById(R.id.ll_two_right);
        ll_two_icons.setVisibility(View.VISIBLE);
        ImageView imageView1 = (ImageView) findViewById(R.id.iv_right_delete);
        imageView1.setImageDrawable(getResources().getDrawable(resId1));
        imageView1.setOnClickListener(listener1);
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_right_add);
        imageView2.setImageDrawable(getResources().getDrawable(resId2));
        imageView2.setOnClickListener(listener2);
    }

    protected void setTitleText(String text) {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(text);
    }

    protected void setLargeTitleText(String text) {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(text);
        // Forces the text size to 20sp, whereas setTitleText keeps the size from the layout.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }

    /**
     * A ViewStub inflates once and is then replaced by its layout, so a second call finds no
     * stub_layout; call this at most once per activity. The click listener goes on the inflated
     * root view.
     */
    public View inflateStub(int layoutResID, View.OnClickListener listener) {
        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_layout);
        viewStub.setLayoutResource(layoutResID);
        View view = viewStub.inflate();
        view.setOnClickListener(listener);
        return view;
    }

    public void showWarningDialog(String warningContent) {
        prepareDialogHelper(warningContent);
        dialogHelper.setContent(warningContent);
        dialogHelper.setIcon(getResources().getString(R.string.icon_warning));
        dialogHelper.show();
    }

    /**
     * The first call creates the dialog with the given title, message and cancelable flag. Later
     * calls only show it again and swap the message, so a different title or cancelable value is
     * ignored from then on.
     */
    public void showProgress(String title, String msg, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, msg, true, cancelable);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog, for example with Back when cancelable is true, finishes the
            // whole activity rather than only hiding the dialog.
            progressDialog.setOnCancelListener(dialog -> {
                finish();
            });
        } else {
            progressDialog.show();
            progressDialog.setMessage(msg);
        }
    }

    public void showWaitingProgress() {
        // Passes cancelable true, so pressing Back while waiting ends the screen through the
        // cancel listener in showProgress.
        showProgress("", getString(R.string.action_waiting_a7), true);
    }

    public void showLoading(String msg) {
        // A null or empty message falls back to the default waiting text.
        if (TextUtils.isEmpty(msg)) {
            showProgress("", getString(R.string.action_waiting_a7), true);
        } else {
            showProgress("", msg, true);
        }
    }

    @UiThread
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keyboard hiding is checked only on ACTION_DOWN, once per gesture; the event still goes
        // through the normal dispatch afterwards so the tap reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                // By this point shouldHideKeyboard has already cleared the field's focus.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when no view consumes
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public void dismissProgress() {
        // Does nothing before the first showProgress call.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public IconTextView getRightButton() {
        rightButton = (IconTextView) findViewById(R.id.itv_right);
        return rightButton;
    }

    public ConstraintLayout getTopBar(){
        topBar=(ConstraintLayout)findViewById(R.id.rl_top_bar);
        return  topBar;
    }

    public TextView getTitleView() {
        // Unlike setTitleText, which looks the view up every time, this keeps the first lookup.
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.tv_title);
        }
        return titleView;
    }

    protected void hideErrorIcon() {
        errorIcon = (ImageView) findViewById(R.id.tv_error_icon);
        errorIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before super.onDestroy so none stays showing on the finishing
        // activity's window.
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        dismissProgress();
        ToastUtils.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 点击在EditText之外时清除其焦点并返回true，以便收起软键盘
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Position is read in window coordinates to match the event, and the bounds are exclusive.
        // Example: a field at left 100, top 200, sized 300 by 50, spans x 100..400 and y 200..250.
        // A tap at (150, 220) keeps focus and returns false; a tap at (150, 300) or exactly at x
        // 100 clears focus and returns true. A null or non-EditText focus returns false.
        if (v != null && v instanceof EditText) {
            int[] l_Layout = {0, 0};
            v.getLocationInWindow(l_Layout);
            int left = l_Layout[0],
                    top = l_Layout[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // Turning focusable off drops the current focus; focusable-in-touch-mode is turned
                // back on so a later tap can focus the field again.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }



    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout root's own params are dropped and replaced by
        // the MATCH_PARENT params added below.
        View view = View.inflate(this, layoutResID, null);
        setContentViewSelf(view);
    }

    /**
     * Called at the start of every DialogViewModel observer; empty here so a subclass can override
     * it to reset its own state.
     */
    public void clearPendingState() {

    }


    public void setContentViewSelf(View view) {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        // When root_layout is missing, as before the base layout is set, the view is silently not
        // added.
        if (rootLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Appended after any existing children, so calling setContentView twice stacks both
        // layouts in root_layout.
        rootLayout.addView(view, params);
    }

    protected void hideTopBar() {
        topBar=(ConstraintLayout)findViewById(R.id.rl_top_bar);
        topBar.setVisibility(View.GONE);
    }

    protected void hideToolbar() {
        hideTopBar();
    }

    /** For screens that draw their own header: the shared top bar is hidden. */
    protected void initBaseView() {
        hideTopBar();
    }

    /** Hooks a screen may override to set up its views and listeners. */
    protected void initView() {
    }

    public void initEvents() {
    }

    protected void setPageTitle(String text) {
        setTitleText(text);
    }

    /** An image button at the right of the top bar, in place of the text button. */
    protected void setRightIcon(int iconRes, View.OnClickListener listener) {
        // Reuses the two-icon container but hides the delete slot with GONE so only the
        // iv_right_add image shows; the text button stays INVISIBLE and keeps its space.
        getRightButton().setVisibility(View.INVISIBLE);
        rightImage = (ImageView) findViewById(R.id.iv_right_add);
        findViewById(R.id.ll_two_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right_delete).setVisibility(View.GONE);
        rightImage.setImageDrawable(getResources().getDrawable(iconRes));
        rightImage.setOnClickListener(listener);
    }

    /**
     * These aliases all reach the same progressDialog, so any show alias can be paired with any
     * hide alias.
     */
    public void showLoading() {
        showWaitingProgress();
    }

    public void showLoadingDialog() {
        showWaitingProgress();
    }

    public void hideLoading() {
        dismissProgress();
    }

    public void dismissLoading() {
        dismissProgress();
    }

    public void dismissLoadingDialog() {
        dismissProgress();
    }

    public void showMessage(String message) {
        showToast(message);
    }


}
