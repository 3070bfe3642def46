/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.galmerex.v1.http.datatype;

public class YwcOrderAllData {
}
