/*
 * Declares no fields or methods and holds no behaviour.
 */
package com.galmerex.xgpush;

public class MyXGPushManager {

}
