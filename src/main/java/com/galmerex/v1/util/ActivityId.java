/*
 * Holds integer codes as public static fields, each set to a distinct hex value, for other code to
 * read by name. The fields are not final, so they are not compile-time constants: they cannot
 * serve as switch case labels, and any class can reassign them at run time.
 */
package com.galmerex.v1.util;

public class ActivityId {
	/**
	 * ShopDetailActivity 跳转到 ShopActivity
	 */
	public static int ShopDetailActivity_To_ShopActivity_Id = 0x003;
	
	/**
	 * O2OListActivity 跳转到ShopActivity
	 */
	public static int O2OListActivity_To_ShopActivity_Id = 0x005;

	
	/**
	 * CaptureActivity 跳转到ShopActivity
	 */
	public static int CaptureActivity_To_ShopActivity_Id = 0x007;
	
	/**
	 * ShopDetailActivity 跳转到 CreateOrderActivity
	 */
	public static int ShopDetailActivity_To_CreateOrderActivity_Id = 0x008;

    /**
     * 0x00a is 10, and the codes below 0x014 (3, 5, 7, 8 and 10) leave gaps, so a new value placed
     * in a gap must be checked against the whole list to stay distinct.
     */
    public static int AfterLoginActivity_To_RefisterActiivyt = 0x00a;
    /**
	 * MyOrderActivity 跳转到LoginActivity
	 */
    public static int MyOrderActivity_To_LoginActivity = 0x014;
	/**
	 * From 0x014 (20) up to 0x30 (48) the values run one per field with no gaps; for example 0x01f
	 * is 31 and the next field, 0x20, is 32.
	 */
	public static int MyWalletActivity_To_LoginActivity = 0x015;
    public static int MyPopularizeActivity_To_LoginActivity = 0x016;
    public static int AccountInfoActivity_To_LoginActivity = 0x017;
    public static int AccountSecurityActivity_To_LoginActivity = 0x018;
    public static int UpgradeQuicklyManageActivity_To_LoginActivity = 0x019;
    public static int DeliveryAddressActivity_To_LoginActivity = 0x01a;
	public static int MyIntegralActivity_To_LoginActivity = 0x01b;
	public static int MyMessageActivity_To_LoginActivity = 0x01c;
	public static int O2OListActivity_To_ShopDetailActivity = 0x01d ;
	public static int ShuangJiFenListActivity_To_ShopDetailActivity = 0x01e ;
	public static int ShopDetailActivity_To_ShopActivity_Id_2 = 0x01f;
	public static int ShopActivity_To_CreateOrderActivity_Id = 0x20;
	/**
	 * The _no_login and _logined fields come in pairs with consecutive values, 0x21 and 0x22 here,
	 * and the no_login one always takes the odd, lower value.
	 */
	public static int O2oActivity_To_ShopActivity_Id_no_login= 0x21;
	public static int O2oActivity_To_ShopActivity_Id_logined= 0x22;
	public static int O2oListActivity_To_ShopActivity_Id_no_login = 0x23 ;
	public static int O2oListActivity_To_ShopActivity_Id_logined = 0x24 ;
	public static int JingXuan_To_ShopActivity_Id_no_login = 0x25 ;
	public static int JingXuan_To_ShopActivity_Id_logined = 0x26 ;
	public static int BaoKuanActivity_To_ShopActivity_Id_no_login = 0x27;
	public static int BaoKuanActivity_To_ShopActivity_Id_logined = 0x28;
	public static int ShuangJiFen_To_ShopActivity_Id_no_login = 0x29;
	public static int ShuangJiFen_To_ShopActivity_Id_logined = 0x2a;
	public static int ShuangJiFenListActivity_To_ShopActivity_Id_no_login = 0x2b;
	public static int ShuangJiFenListActivity_To_ShopActivity_Id_logined = 0x2c;
	public static int ShopDetailActivity_To_FenXiang_Id = 0x2d;
	public static int O2OListActivity_To_Fenxiang = 0x2e;
	public static int O2OBrandActivity_To_ShopActivity_Id_no_login = 0x2f;
	public static int O2OBrandActivity_To_ShopActivity_Id_logined = 0x30;
}
