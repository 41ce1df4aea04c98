/*
 * Builds every server endpoint URL from one base path. Fixed endpoints are static string
 * constants, and endpoints needing an id or coordinates are static methods that append a query
 * string.
 */
package com.daltavia.freehands.Utils;

import android.content.Context;

public class Links {

    private static final String MAIN_URL = "https://service.example";
    /**
     * Every endpoint below is MAIN_URL + "/api/Manager/" + its name, so changing either constant
     * moves them all.
     */
    private static final String BASE_URL = MAIN_URL + "/api/Manager/";

    private Context context;

    // Users
    public static final String Register_Driver = BASE_URL + "Driver_Register";
    public static final String Login_Driver = BASE_URL + "Driver_Login";
    public static final String Register_provider = BASE_URL + "Provider_Register";
    public static final String Login_Provider = BASE_URL + "Provider_Login";
    public static final String Edit_provider= BASE_URL + "EditProvider";
    public static final String Forget_password_provider = BASE_URL + "ProviderForgetPassword";
    public static final String Forget_password_driver = BASE_URL + "DriverForgetPassword";

    // Products
    public static final String Add_product = BASE_URL + "AddProduct";
    public static final String provider_products = BASE_URL + "Provider_Products";
    public static final String Edit_product = BASE_URL + "EditProduct";
    public static final String DeleteProduct = BASE_URL + "DeleteProduct";


    // Offers
    public static final String Add_offer = BASE_URL + "AddProduct";

    /**
     * The int id is concatenated in decimal; for example id 12 gives ".../AddOffer?Product_ID=12",
     * and no URL encoding is needed for integers.
     */
    public static String Add_offer(int id) {
        return BASE_URL + "AddOffer"+ "?Product_ID=" + id;
    }
    public static String Edit_offer(int id) {
        return BASE_URL + "EditOffer"+ "?Offer_ID=" +id;
    }
    public static String Delete_offer(int id) {
        return BASE_URL + "DeleteOffer"+ "?Offer_ID=" +id;
    }
    public static final String provider_offers = BASE_URL + "Provider_Offers";

    //Orders
    public static final String provider_orders = BASE_URL + "Provider_Orders";
    /**
     * The doubles are concatenated with Double.toString. For example Lat 30.5 and Log 31.25 give
     * ".../NearOrders?Lat=30.5&Log=31.25", while a value as small as 0.0001 becomes "1.0E-4" in
     * the URL.
     */
    public static String Near_orders (double Lat,double Log) {
        return BASE_URL + "NearOrders" + "?Lat=" + Lat + "&Log="+ Log;
    }

    public static final String driver_orders = BASE_URL + "DriversOrders";




    public static String ArriveTouser (int id) {
        return BASE_URL + "ArriveToUser"+ "?Order_ID="+ id;
    }


}
