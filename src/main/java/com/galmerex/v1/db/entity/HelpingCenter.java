/*
 * Holds the shopping-guide help text; it has a setter but no getter.
 */
package com.galmerex.v1.db.entity;

/**
 * 帮助中心的购物指南文字
 */
public class HelpingCenter {
    private String helpShop;

    public void setHelpShop(String helpShop) { this.helpShop = helpShop; }
}
