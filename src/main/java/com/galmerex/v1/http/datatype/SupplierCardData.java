/*
 * Holds one recommended supplier's card: a boolean error and msg give the outcome, followed by the
 * supplier's account, company and contact values as text and brand as a list of strings.
 */
package com.galmerex.v1.http.datatype;

import java.util.ArrayList;

/**
 * 推荐供应商的名片
 */
public class SupplierCardData {
    /**
     * A primitive boolean, so it reads false until setError(true) is called.
     */
    private boolean error;
    private String msg;
    private String id;
    private String username;
    private String company_name;
    private String pic;
    private String email;
    private String tel;
    private String contact;
    private String created;
    /**
     * contact_person and contact_phone are kept apart from contact and tel; this class neither
     * merges nor prefers either pair.
     */
    private String contact_person;
    private String contact_phone;
    private String nikename;
    /**
     * Declared as ArrayList, so setBrand accepts only that type, and getBrand returns the same
     * list object that was set rather than a copy.
     */
    private ArrayList<String> brand;
    private String recommend;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setId(String id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getCompany_name() { return company_name; }
    public void setCompany_name(String company_name) { this.company_name = company_name; }
    public void setPic(String pic) { this.pic = pic; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
    public String getContact_person() { return contact_person; }
    public void setContact_person(String contact_person) { this.contact_person = contact_person; }
    public String getContact_phone() { return contact_phone; }
    public void setContact_phone(String contact_phone) { this.contact_phone = contact_phone; }
    public String getNikename() { return nikename; }
    public void setNikename(String nikename) { this.nikename = nikename; }
    public ArrayList<String> getBrand() { return brand; }
    public void setBrand(ArrayList<String> brand) { this.brand = brand; }
    public String getRecommend() { return recommend; }
    public void setRecommend(String recommend) { this.recommend = recommend; }
}
