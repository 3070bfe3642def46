/*
 * Builds a full-width popup holding two share options whose clicks both go to the caller's
 * listener, which has to tell them apart from the clicked view.
 */
package com.galmerex.view.oshop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galmerex.R;

public class SharePopWindow extends PopupWindow {
    public SharePopWindow(Activity context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shareView = inflater.inflate(R.layout.share_view, null, false);

        shareView.findViewById(R.id.layout_share_wechat).setOnClickListener(listener);
        shareView.findViewById(R.id.layout_share_wechat_friends).setOnClickListener(listener);


        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(shareView);
        // Focusable so the popup takes input focus while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.share_popup_animation);
    }
}
