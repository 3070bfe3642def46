/*
 * Value holder for a recommended item's image URL, price and discount, all checked in the
 * constructor.
 */
package com.galmerex.view.entity;

import android.util.Log;

public class GuessLikeEntity {

    private static final String TAG = "GuestLikeEntity";
    public String imageUrl;
    public float discount;
    public float price;

    public GuessLikeEntity(String url, float price, float discount) {
        Log.d(TAG, "url = " + url + ", price = " + price + ", discount = " + discount);
        if (!(url.contains("http://") || url.contains("https://")) ||
                !(price > 0) ||
                !(discount > 0) ||
                !(discount < 10)
                ) {
            throw new IllegalArgumentException("Invalid Argument Inner GuestLikeEntity");
        }
        this.imageUrl = url;
        this.discount = discount;
        this.price = price;
    }
}
