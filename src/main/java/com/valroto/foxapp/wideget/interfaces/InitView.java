package com.valroto.foxapp.wideget.interfaces;

/**
 * Sets up the views of a k12CommonDialogHelper dialog; dialog is the helper.
 */
public interface InitView {
    void initView(Object dialog);
}
