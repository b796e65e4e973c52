/*
 * Describes a settings screen as a list of parameter groups, each ParametersBean holding a key, a
 * name, tips text and a list of PropertiesBean rows. Each row carries its kind as an int, and
 * getItemType hands that int to the com.chad.library multi-item adapter so it can pick a layout
 * per row kind. A row's stored value is a string, and getValueName maps it to the name of the
 * matching option.
 */
package com.valroto.foxapp.api.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class SetUiModel implements Serializable {
    private List<ParametersBean> parameters;
    public List<ParametersBean> getParameters() { return parameters; }
    public void setParameters(List<ParametersBean> parameters) { this.parameters = parameters; }

    public static class ParametersBean implements Serializable {
        private String key;
        private String name;
        private String tips;
        private List<PropertiesBean> properties;
        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getTips() { return tips; }
        public void setTips(String tips) { this.tips = tips; }
        public List<PropertiesBean> getProperties() { return properties; }
        public void setProperties(List<PropertiesBean> properties) { this.properties = properties; }

        /**
         * Key and value are strings whatever the row kind, so switch states and numeric inputs are
         * stored and compared as text.
         */
        public static class PropertiesBean implements Serializable, MultiItemEntity {
            private String key;
            private String name;
            private int type;
            private int level;
            private String unit;
            private String value;
            /**
             * range and options are references that stay null unless set, and getValueName checks
             * options for null before iterating.
             */
            private RangeBean range;
            private List<OptionsBean> options;
            public String getKey() { return key; }
            public void setKey(String key) { this.key = key; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
            public int getLevel() { return level; }
            public void setLevel(int level) { this.level = level; }
            public String getUnit() { return unit; }
            public void setUnit(String unit) { this.unit = unit; }
            public String getValue() { return value; }
            public void setValue(String value) { this.value = value; }
            public RangeBean getRange() { return range; }
            public void setRange(RangeBean range) { this.range = range; }
            /** A select row's choices: the key is the value saved, the name is shown. */
            public List<OptionsBean> getOptions() { return options; }
            /** The shown text of the value: its option's name, or the value itself. */
            public String getValueName() {
                // Returns the name of the first option whose key equals value. With options [{key
                // "1", name "On"}, {key "0", name "Off"}], a value of "0" gives "Off". A value of
                // "5", or null options, returns the raw value, and a null value matches nothing
                // and returns null.
                if (options != null) for (OptionsBean o : options) if (o.getKey().equals(value)) return o.getName();
                return value;
            }
            /** The row kind: 0 input, 1 switch, 2 select, 3 checkbox, 4 line. */
            @Override public int getItemType() { return type; }

            /**
             * enable is a separate flag kept alongside the bounds, and lo and hi are strings, so
             * any numeric check must parse them first.
             */
            public static class RangeBean implements Serializable {
                private boolean enable;
                private String lo;
                private String hi;
                public boolean isEnable() { return enable; }
                public void setEnable(boolean enable) { this.enable = enable; }
                public String getLo() { return lo; }
                public void setLo(String lo) { this.lo = lo; }
                public String getHi() { return hi; }
                public void setHi(String hi) { this.hi = hi; }
            }

            /**
             * Has getters but no setters, so key and name can only be filled by code that writes
             * the private fields directly; when built with new, both stay null.
             */
            public static class OptionsBean implements Serializable {
                private String key;
                private String name;
                public String getKey() { return key; }
                public String getName() { return name; }
            }
        }
    }
}
