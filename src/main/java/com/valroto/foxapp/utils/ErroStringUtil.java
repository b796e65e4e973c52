package com.valroto.foxapp.utils;

import com.valroto.foxapp.FoxApp;
import com.valroto.foxapp.R;

/**
 * The message for a server error code: the string resource code_<errno>, else a generic text
 * with the number.
 */
public class ErroStringUtil {

    public static String getCodeString(int errno) {
        FoxApp app = FoxApp.getInstance();
        int id = app.getResources().getIdentifier("code_" + errno, "string", app.getPackageName());
        return id != 0 ? app.getString(id) : app.getString(R.string.code_unknown, errno);
    }
}
