/*
 * Modal dialog that counts down a given number of seconds and dismisses itself at zero. It shows
 * the remaining count highlighted inside a formatted notice. countDown starts an RxJava interval
 * on a computation thread, delivers ticks on the main thread and keeps the subscription in
 * disposable. The close icon, setOnCancelListener and a new countDown call each dispose that
 * subscription. The views exist only after onCreate, so countDown and setTitleMsg belong after
 * show().
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valroto.foxapp.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CoundDownDialog extends Dialog implements View.OnClickListener {

    private ImageView ivClose;
    private TextView tvContent;
    private TextView tvTitle;
    /**
     * Subscription of the running countdown, or null before the first countdown starts.
     */
    private Disposable disposable;
    private String title = "";

    public CoundDownDialog(@NonNull Context context) {
        super(context, R.style.K12DialogStyle);
    }

    /**
     * Called from onCreate after setContentView, since the ids are looked up in that layout.
     */
    private void initView() {
        tvContent = this.findViewById(R.id.tv_content);
        tvTitle = this.findViewById(R.id.tv_title);
        ivClose = this.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvTitle.setText(title);
    }


    public void countDown(long time){

        // Stops an earlier countdown so two timers never write to the same text view.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }

        // intervalRange emits 1 through time, the first at once and then one per second, and the
        // map turns that into time-1 down to 0. For time 3 the text shows 2, 1 and 0 at 0, 1 and 2
        // seconds, then onComplete dismisses. A time of 0 completes at once and dismisses.
        io.reactivex.Observable.intervalRange(1, time, 0, 1, TimeUnit.SECONDS)
                .map(longs -> time - longs)
                .subscribeOn(Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long remaining) {

                        String content = String.format(getContext().getString(R.string.upgrade_count_down_notice),remaining + "");
                        SpannableString spannableString = new SpannableString(content);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#41C9FF"));
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelOffset(R.dimen.sp_36));
                        // Highlights the first place the number's text appears in the notice. For
                        // remaining 12 the span covers those two characters, from start to start +
                        // 2.
                        int start = content.indexOf(remaining + "");
                        int end = start +  String.valueOf(remaining).length();
                        spannableString.setSpan(absoluteSizeSpan,start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(colorSpan,start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvContent.setText(spannableString);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs on the main thread, because ticks are observed there.
                        CoundDownDialog.this.dismiss();
                    }
                });

    }

    /**
     * The close icon stops the countdown before dismissing, so no further ticks and no completion
     * dismiss follow.
     */
    @Override
    public void onClick(View v) {
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        this.dismiss();
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(listener);
        // Setting a cancel listener also disposes any running countdown.
        if(disposable != null){
            disposable.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_upgrade_count);
        // Outside touches and the back key are both disabled. Within this class, only the close
        // icon or the end of the countdown closes the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    /**
     * Before onCreate the title view is null, and the call does nothing.
     */
    public void setTitleMsg(String msg) {
        if(tvTitle != null){
            tvTitle.setText(msg);
        }
    }
}
