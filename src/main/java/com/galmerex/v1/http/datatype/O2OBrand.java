/*
 * Holds one brand's id, name, logo and stroe_id as text, each written by its own setter.
 */
package com.galmerex.v1.http.datatype;

/**
 * O2O品牌
 */
public class O2OBrand {
    private String id;
    private String name;
    private String logo;
    private String stroe_id;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setLogo(String logo) { this.logo = logo; }
    public void setStroe_id(String stroe_id) { this.stroe_id = stroe_id; }
}
