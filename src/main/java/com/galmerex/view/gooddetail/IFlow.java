/*
 * Contract for a selector that reports its selected view's id and text.
 */
package com.galmerex.view.gooddetail;

public interface IFlow {
    public String getCurSelectedViewId();

    public String getSelectedAttr();
}
