/*
 * Models a series style as nested beans: a Series holds an ItemStyleBean, which holds a NormalBean
 * with a color and a LineStyleBean that has its own color. Every level is set through its
 * constructor, so a full style is built from the innermost bean outward, for example new
 * Series(new ItemStyleBean(new NormalBean(color, new LineStyleBean(lineColor))), area, type).
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class Series implements Serializable {
    private ItemStyleBean itemStyle;
    /**
     * Typed as Object, so any value, including null, can be passed, and nothing here constrains
     * its shape.
     */
    private Object areaStyle;
    private String type;
    public Series(ItemStyleBean itemStyle, Object areaStyle, String type) { this.itemStyle = itemStyle; this.areaStyle = areaStyle; this.type = type; }
    public ItemStyleBean getItemStyle() { return itemStyle; }
    public void setItemStyle(ItemStyleBean itemStyle) { this.itemStyle = itemStyle; }
    public Object getAreaStyle() { return areaStyle; }
    public void setAreaStyle(Object areaStyle) { this.areaStyle = areaStyle; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public static class ItemStyleBean implements Serializable {
        private NormalBean normal;
        public ItemStyleBean(NormalBean normal) { this.normal = normal; }
        public NormalBean getNormal() { return normal; }
        public void setNormal(NormalBean normal) { this.normal = normal; }

        public static class NormalBean implements Serializable {
            /**
             * NormalBean and LineStyleBean each keep a separate color string, so the two colors
             * can differ.
             */
            private String color;
            private LineStyleBean lineStyle;
            public NormalBean(String color, LineStyleBean lineStyle) { this.color = color; this.lineStyle = lineStyle; }
            public String getColor() { return color; }
            public void setColor(String color) { this.color = color; }
            public LineStyleBean getLineStyle() { return lineStyle; }
            public void setLineStyle(LineStyleBean lineStyle) { this.lineStyle = lineStyle; }

            public static class LineStyleBean implements Serializable {
                private String color;
                public LineStyleBean(String color) { this.color = color; }
                public String getColor() { return color; }
                public void setColor(String color) { this.color = color; }
            }
        }
    }
}
