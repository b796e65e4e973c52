/*
 * Wires a CreateOpinionActivity to its inflated layout. The constructor looks up each required
 * view by resource id, checks it against the field's type and stores it on the activity. Six of
 * those views also get a debounced click listener that forwards to the activity's myClick, and
 * those six are remembered in this object's own fields so unbind can strip their listeners later.
 * The constructor runs on the UI thread once the layout exists, and unbind may be called only once
 * afterwards, since a second call throws.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class CreateOpinionActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private CreateOpinionActivity target;

    /**
     * References to the six views that carry click listeners. They are kept only so unbind can
     * clear those listeners after the activity's own fields have been nulled.
     */
    private View ivInfoDownView;
    private View tvTypeView;
    private View tvProductionView;
    private View tvPlantNameView;
    private View llAddPicView;
    private View tvCreateView;

    @UiThread
    public CreateOpinionActivity_ViewBinding(CreateOpinionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the message names the field and
        // method given here, so a missing view surfaces at bind time rather than as a later null
        // dereference.
        view = Utils.findRequiredView(source, R.id.iv_info_down, "field 'ivInfoDown' and method 'myClick'");
        // castView checks the found view against AppCompatImageView. The raw view is still kept in
        // ivInfoDownView because the listener has to be removed from the view itself.
        target.ivInfoDown = Utils.castView(view, R.id.iv_info_down, "field 'ivInfoDown'", AppCompatImageView.class);
        ivInfoDownView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap normally
        // reaches myClick once. Every clickable view here shares the same handler and passes
        // itself as v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        // Display-only views are bound with findRequiredViewAsType, which does the lookup and the
        // type check in one call. They get no listener, so no extra reference to them is kept
        // here.
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", AppCompatTextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", AppCompatTextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AppCompatTextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", AppCompatTextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", AppCompatTextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", AppCompatTextView.class);
        target.tvPostcode = Utils.findRequiredViewAsType(source, R.id.tv_postcode, "field 'tvPostcode'", AppCompatTextView.class);
        target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", LinearLayoutCompat.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", AppCompatEditText.class);

        // Same pattern as ivInfoDown. tvType, tvProduction, tvPlantName, llAddPic and tvCreate all
        // forward to the same myClick, so the view passed in is the only thing that identifies
        // which one was tapped.
        view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'myClick'");
        target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", AppCompatTextView.class);
        tvTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_production, "field 'tvProduction' and method 'myClick'");
        target.tvProduction = Utils.castView(view, R.id.tv_production, "field 'tvProduction'", AppCompatTextView.class);
        tvProductionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_plant_name, "field 'tvPlantName' and method 'myClick'");
        target.tvPlantName = Utils.castView(view, R.id.tv_plant_name, "field 'tvPlantName'", AppCompatTextView.class);
        tvPlantNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });

        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", AppCompatEditText.class);

        view = Utils.findRequiredView(source, R.id.ll_add_pic, "field 'llAddPic' and method 'myClick'");
        target.llAddPic = Utils.castView(view, R.id.ll_add_pic, "field 'llAddPic'", LinearLayoutCompat.class);
        llAddPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'myClick'");
        // tvCreate must be the app's ShapeRoundTextView rather than a plain AppCompatTextView; a
        // layout that uses another class fails this cast at bind time.
        target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", ShapeRoundTextView.class);
        tvCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });

        target.rvPicFiles = Utils.findRequiredViewAsType(source, R.id.rv_pic_files, "field 'rvPicFiles'", RecyclerView.class);
        target.tvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_siteName, "field 'tvSiteName'", TextView.class);
        target.cosDetail = Utils.findRequiredViewAsType(source, R.id.cos_detail, "field 'cosDetail'", ConstraintLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local before clearing this.target lets the method null out the activity's
        // fields while the binding already reads as unbound.
        CreateOpinionActivity target = this.target;
        // Guards against a second unbind, because every field below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's view fields drops its references into the view hierarchy.
        // Activity code that touches these fields after unbind will see null.
        target.ivInfoDown = null;
        target.tvAccount = null;
        target.tvName = null;
        target.tvEmail = null;
        target.tvPhone = null;
        target.tvCountry = null;
        target.tvCity = null;
        target.tvAddress = null;
        target.tvPostcode = null;
        target.llUserInfo = null;
        target.etTitle = null;
        target.tvType = null;
        target.tvProduction = null;
        target.tvPlantName = null;
        target.etContent = null;
        target.llAddPic = null;
        target.tvCreate = null;
        target.rvPicFiles = null;
        target.tvSiteName = null;
        target.cosDetail = null;

        // Listeners are detached from the stored views because each anonymous listener holds the
        // activity through the captured target.
        ivInfoDownView.setOnClickListener(null);
        ivInfoDownView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvProductionView.setOnClickListener(null);
    tvProductionView = null;
    tvPlantNameView.setOnClickListener(null);
    tvPlantNameView = null;
    llAddPicView.setOnClickListener(null);
    llAddPicView = null;
    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
    }
}
