/*
 * Parses one device protocol file with Gson into a Meta tree and builds the ASCII frames used to
 * read, write and decode one device unit. The constructor leaves meta null when reading or parsing
 * fails or the file has no ui section, so callers check getMeta() before calling init(), which
 * fills any missing desc and realUi so later walks of groups and lists find empty collections, not
 * null. Message pairs a unit with the values to send, builds read and write frames from them, and
 * replaces its reply map on each decoded answer. Property doubles as a list item whose view type
 * is its type field.
 */
package com.valroto.foxapp.utils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One device protocol file (protocols/&lt;series&gt;/&lt;name&gt;.yml), written in YAML flow style (JSON):
 * {"version":..., "ui":{"desc":{"parameters":[group...]}}, "realUi":{"list":[...], "parameterIds":[...]}}.
 * A group has id, name, ro, block and properties (id, name, range, unit, type 0 input, 1 switch,
 * 2 checkbox, 3 state, 4 select, value, elem.items). Frames are ASCII: read "R|unit", write
 * "W|unit|id=value;...", and the device answers "A|unit|id=value;...".
 */
public class YamlUtil {
    private final File file;
    private Meta meta;

    public YamlUtil(File file) {
        this.file = file;
        // The stream is decoded as UTF-8 and closed by try-with-resources; any read or parse error
        // leaves meta null.
        try (Reader reader = new InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8)) {
            meta = new Gson().fromJson(reader, Meta.class);
        } catch (Exception e) {
            meta = null;
        }
        // A file without a ui section counts as unusable, the same as one that failed to parse.
        if (meta != null && meta.ui == null) meta = null;
    }

    /** Fills what the file leaves out, so every group and list can be walked. */
    public void init() {
        // Call only when getMeta() is non-null: meta.ui is then non-null, but desc and realUi may
        // be absent from the file.
        if (meta.ui.desc == null) meta.ui.desc = new Meta.UI.Desc();
        if (meta.realUi == null) meta.realUi = new Meta.RealUIList();
    }

    public Meta getMeta() {
        return meta;
    }

    public Meta.UI.Desc getUIDesc() {
        return meta.ui.desc;
    }

    /**
     * Builds a Message for unit id carrying the values in map.
     */
    public Message NewMessage(int type, String id, HashMap<String, String> map, String desc) {
        return new Message(id, map);
    }

    public Message NewRealMessage(int type, String id, HashMap<String, String> map, String desc) {
        return new Message(id, map);
    }

    public static class Message {
        private final String unit;
        private final HashMap<String, String> map;
        private HashMap<String, String> reply = new HashMap<>();

        Message(String unit, HashMap<String, String> map) {
            this.unit = unit;
            // A null map becomes empty, so the write frame is then just "W|unit|".
            this.map = map == null ? new HashMap<String, String>() : map;
        }

        /**
         * For example, unit "bat" gives the bytes "R|bat".
         */
        public byte[] toRearFrame() {
            return ("R|" + unit).getBytes(StandardCharsets.UTF_8);
        }

        public byte[] toWriteFrame() {
            StringBuilder sb = new StringBuilder("W|").append(unit).append('|');
            // Each pair ends with ';', so {a=1, b=2} gives "W|bat|a=1;b=2;" or "W|bat|b=2;a=1;",
            // since pairs follow HashMap order, not insertion order.
            for (Map.Entry<String, String> e : map.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }

        public void fromFrame(byte[] data) {
            // The reply is replaced first, so a rejected or malformed answer leaves value() empty
            // instead of holding the previous answer.
            reply = new HashMap<>();
            // The limit of 3 keeps any further '|' inside the payload: "A|bat|soc=80;v=52" gives
            // "A", "bat" and "soc=80;v=52".
            String[] parts = new String(data, StandardCharsets.UTF_8).split("\\|", 3);
            if (parts.length < 3 || !"A".equals(parts[0])) return;
            for (String pair : parts[2].split(";")) {
                int i = pair.indexOf('=');
                // Pieces with no '=' or an empty key are skipped; the value is everything after
                // the first '=', so "k=a=b" stores "a=b", and a repeated key keeps its last value.
                if (i > 0) reply.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }

        /**
         * Returns the live map filled by the most recent fromFrame call.
         */
        public Map<String, String> value() {
            return reply;
        }
    }

    /**
     * Gson fills these fields by name, so they must match the JSON keys of the file.
     */
    public static class Meta {
        String version;
        UI ui;
        RealUIList realUi;

        public RealUIList getRealUi() {
            return realUi;
        }

        public static class UI {
            Desc desc;

            public static class Desc {
                /**
                 * The initializer keeps the list empty, not null, when the file has no parameters
                 * key.
                 */
                List<Parameter> parameters = new ArrayList<>();

                public List<Parameter> getParameters() {
                    return parameters;
                }
            }

            public static class Parameter {
                String id;
                String name;
                boolean ro;
                boolean block;
                ArrayList<Property> properties = new ArrayList<>();

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean getRo() {
                    return ro;
                }

                public boolean getBlock() {
                    return block;
                }

                public List<Property> getProperties() {
                    return properties;
                }
            }

            /**
             * getItemType returns type, so a multi-type list adapter picks the row layout from it.
             */
            public static class Property implements MultiItemEntity {
                String id;
                String name;
                String range;
                String unit;
                int type;
                /**
                 * Starts as "" so getValue is non-null until a value comes from the file or
                 * setValue.
                 */
                String value = "";
                Elem elem;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getRange() {
                    return range;
                }

                public String getUnit() {
                    return unit == null ? "" : unit;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public Elem getElem() {
                    // When the file has no elem, each call returns a fresh empty Elem, so items
                    // added to it are not kept.
                    return elem == null ? new Elem() : elem;
                }

                @Override
                public int getItemType() {
                    return type;
                }
            }

            public static class Elem {
                List<String> items = new ArrayList<>();

                public List<String> getItems() {
                    return items;
                }
            }
        }

        public static class RealUIList {
            ArrayList<RealUIBean> list = new ArrayList<>();
            ArrayList<String> parameterIds = new ArrayList<>();

            public ArrayList<RealUIBean> getList() {
                return list;
            }

            public ArrayList<String> getParameterIds() {
                return parameterIds;
            }
        }

        public static class RealUIBean {
            String group;
            ArrayList<UI.Property> propertyArrayList = new ArrayList<>();

            public String getGroup() {
                return group;
            }

            public ArrayList<UI.Property> getPropertyArrayList() {
                return propertyArrayList;
            }
        }
    }
}
