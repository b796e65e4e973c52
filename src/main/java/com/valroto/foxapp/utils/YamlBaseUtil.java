package com.valroto.foxapp.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The common protocol file (protocols/common.yml), YAML flow style (JSON): {"req":{"message":hex}}
 * holds the version request. The device answers "A|version|&lt;version&gt;"; "null" means not ready.
 */
public class YamlBaseUtil {
    private ModelBean baseBean;

    public YamlBaseUtil(Context context, File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            baseBean = new Gson().fromJson(reader, ModelBean.class);
        } catch (Exception e) {
            baseBean = null;
        }
        if (baseBean != null && (baseBean.req == null || baseBean.req.message == null)) baseBean = null;
    }

    public ModelBean getBaseBean() {
        return baseBean;
    }

    /** The version in a reply; "" when the file is unusable, "null" while the device is not ready. */
    public String manageBack(byte[] data) {
        if (baseBean == null) return "";
        String[] parts = new String(data, StandardCharsets.UTF_8).split("\\|", 3);
        if (parts.length < 3 || !"A".equals(parts[0]) || parts[2].length() < 4) return "null";
        return parts[2];
    }

    public static class ModelBean {
        Req req;

        public Req getReq() {
            return req;
        }

        public static class Req {
            String message;

            public String getMessage() {
                return message;
            }
        }
    }
}
