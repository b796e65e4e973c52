/*
 * Fills a PdfContentAdapter row holder's two left text cells, nested list and horizontal scroll
 * view from the row view by id, and nulls them again on unbind. Unbind may run only once.
 */
package com.valroto.foxapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.CustomHorizontalScrollView;

public class PdfContentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    private PdfContentAdapter.ItemViewHolder target;

    @UiThread
    public PdfContentAdapter$ItemViewHolder_ViewBinding(PdfContentAdapter.ItemViewHolder target,
                                                        View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing or the view has
        // another type.
        target.tvLeftOne = Utils.findRequiredViewAsType(source, R.id.tv_left_one, "field 'tvLeftOne'", TextView.class
        );
        target.tvLeftTwo = Utils.findRequiredViewAsType(source, R.id.tv_left_two, "field 'tvLeftTwo'", TextView.class
        );
        // rvChild and chsv come from the rv_right and chsv_right ids.
        target.rvChild = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvChild'", RecyclerView.class);
        target.chsv = Utils.findRequiredViewAsType(source, R.id.chsv_right, "field 'chsv'", CustomHorizontalScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PdfContentAdapter.ItemViewHolder target = this.target;
        // A repeated unbind throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeftOne = null;
        target.tvLeftTwo = null;
        target.rvChild = null;
        target.chsv = null;
    }
}
