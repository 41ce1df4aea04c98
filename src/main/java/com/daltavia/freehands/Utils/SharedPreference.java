/*
 * Wraps the app's default SharedPreferences so that each stored value has a set/get method pair
 * bound to one fixed key. Setters write with apply(), which updates memory at once and persists in
 * the background. The Clear methods use commit(), which writes synchronously. Missing string
 * values read back as "" and the one int value as 0, so a stored empty or zero value cannot be
 * told apart from an absent one. Provider and driver values share one file under separate keys, so
 * both sets can coexist.
 */
package com.daltavia.freehands.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreference {
    private Context context;
    /**
     * The default preferences file for the context's package; any other code that opens the
     * default preferences sees and can overwrite these same keys.
     */
    private SharedPreferences sharedPreferences;

    /**
     * The string values, not the constant names, are what goes to disk. Editing any of them makes
     * data saved under the old text unreachable through these methods.
     */
    private static final String ID_USER_Provider = "id_provider";
    private static final String TOKEN_Provider = "token_proviser";
    /**
     * The key text is "provider"; the value stored under it is whatever SetTYPE_USER receives.
     */
    private static final String TYPE_USER = "provider";
    private static final String IMAGE_USER_Provider = "image_provider";
    private static final String FIRSTNAME_PROVIDER = "firstnmae_provider";
    private static final String LASTNAME_PROVIDER = "lastname_provider";
    private static final String PHONE_PROVIDER = "phone_provider";
    private static final String EMAIL_PROVIDER = "email_provider";
    private static final String PASSWORD_PROVIDER = "password_provider";
    private static final String KNOWN_NUMBER = "known_number";
    private static final String TRADE_NAME = "tradename";
    private static final String LOCATION = "location";
    private static final String CITY = "city";
    private static final String TOKEN_driver = "token_driver";
    private static final String ID_USER_driver = "id_driver";
    private static final String IMAGE_USER_driver = "image_driver";
    private static final String FIRSTNAME_driver = "firstnmae_driver";
    private static final String LASTNAME_driver = "lastname_driver";
    private static final String PHONE_driver = "phone_driver";
    private static final String EMAIL_driver = "email_driver";
    private static final String PASSWORD_driver = "password_driver";
    private static final String TYPE_USER_driver = "driver";
    private static final String RATE = "rate";
    private static final String IsAvaiable = "IsAvaiable";
    private static final String Discount = "Discount";
    private static final String Currency = "Currency";
    private static final String ProID = "proId";
    private static final String OPTIONProdID = "OpProId";


    /**
     * The context is used only to locate the default preferences file. Each instance reads the
     * same underlying store, so several instances see each other's writes.
     */
    public SharedPreference(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    /**
     * Stored as an int, unlike every other key; reading this key with getString would throw
     * ClassCastException.
     */
    public void SetOPTIONProdID(int Product) {
        sharedPreferences.edit().putInt(OPTIONProdID, Product).apply();
    }
    public int getOPTIONProdID() {
        // Returns 0 when nothing has been stored.
        return sharedPreferences.getInt(OPTIONProdID,0);
    }
    /**
     * The product id is stored as a String, while the option product id above is an int.
     */
    public void SetProductID(String Product) {
        sharedPreferences.edit().putString(ProID, Product).apply();
    }
    public String getProductId() {
        return sharedPreferences.getString(ProID,"");
    }

    public void SetProviderCurrency(String currency) {
        sharedPreferences.edit().putString(Currency, currency).apply();
    }
    public String getProviderCurrency() {
        return sharedPreferences.getString(Currency,"");
    }

    // Provider's Discount
    public void SetDiscount(String discount) {
        sharedPreferences.edit().putString(Discount, discount).apply();
    }
    public String getDiscount() {
        return sharedPreferences.getString(Discount,"");
    }
    /**
     * Only the discount key is removed. commit() returns a success flag that is discarded here,
     * and getDiscount then returns "".
     */
    public void ClearDiscount() {sharedPreferences.edit().remove(Discount).commit();}

    // If Provider is Available to request services from him
    public void SetIsAvaiable(String IsAvaiabl) {
        // Availability is stored as text, not a boolean, so callers must compare the exact string
        // they saved.
        sharedPreferences.edit().putString(IsAvaiable, IsAvaiabl).apply();
    }
    public String getIsAvaiable() {
        return sharedPreferences.getString(IsAvaiable,"");
    }

    // Rate
    public void SetRATE(String Rate) {
        sharedPreferences.edit().putString(RATE, Rate).apply();
    }
    public String getRATE() {
        return sharedPreferences.getString(RATE,"");
    }

    // type_user
    public void SetTYPE_USER(String ID) {
        // The value is stored under the key "provider", separate from the "driver" key used by
        // setTYPE_USER_driver.
        sharedPreferences.edit().putString(TYPE_USER, ID).apply();
    }
    public String getTYPE_USER() {
        return sharedPreferences.getString(TYPE_USER,"");
    }
    // token_Provider
    public void SetTOKEN_Provider(String TOKEN) {
        sharedPreferences.edit().putString(TOKEN_Provider, TOKEN).apply();
    }
    public String getTOKEN_Provider() {
        return sharedPreferences.getString(TOKEN_Provider,"");
    }
    /**
     * Removes only the provider token; the id, names and other provider keys remain stored.
     */
    public void ClearTOKEN_Provider() {sharedPreferences.edit().remove(TOKEN_Provider).commit();}
    // id_provider
    public void setID_USER_Provider(String ID) {
        sharedPreferences.edit().putString(ID_USER_Provider, ID).apply();
    }
    public String getID_USER_Provider() {
        return sharedPreferences.getString(ID_USER_Provider,"");
    }


    // Image
    public void setIMAGE_USER_Provider(String image) {
        sharedPreferences.edit().putString(IMAGE_USER_Provider, image).apply();
    }
    public String getIMAGE_USER_Provider() {
        return sharedPreferences.getString(IMAGE_USER_Provider,"");
    }
    /**
     * Uses commit() like the other Clear methods, so the key is gone from disk when this returns.
     */
    public void ClearIMAGE_USER_Provider() {sharedPreferences.edit().remove(IMAGE_USER_Provider).commit();}

    // Firstname
    public void setFIRSTNAME_PROVIDER(String FirstName) {
        sharedPreferences.edit().putString(FIRSTNAME_PROVIDER, FirstName).apply();
    }
    public String getFIRSTNAME_PROVIDER() {
        return sharedPreferences.getString(FIRSTNAME_PROVIDER,"");
    }
    public void ClearFIRSTNAME_PROVIDER() {sharedPreferences.edit().remove(FIRSTNAME_PROVIDER).commit();}

    // Lastname
    public void setLASTNAME_PROVIDER(String LastName) {
        sharedPreferences.edit().putString(LASTNAME_PROVIDER, LastName).apply();
    }
    public String getLASTNAME_PROVIDER() {
        return sharedPreferences.getString(LASTNAME_PROVIDER,"");
    }
    public void ClearLASTNAME_PROVIDER() {sharedPreferences.edit().remove(LASTNAME_PROVIDER).commit();}

    // Phone
    public void setPHONE_PROVIDER(String Phone) {
        sharedPreferences.edit().putString(PHONE_PROVIDER, Phone).apply();
    }
    public String getPHONE_PROVIDER() {
        return sharedPreferences.getString(PHONE_PROVIDER,"");
    }
    public void ClearPHONE_PROVIDER() {sharedPreferences.edit().remove(PHONE_PROVIDER).commit();}

    // Email
    public void setEMAIL_PROVIDER(String Email) {
        sharedPreferences.edit().putString(EMAIL_PROVIDER, Email).apply();
    }
    public String getEMAIL_PROVIDER() {
        return sharedPreferences.getString(EMAIL_PROVIDER,"");
    }
    public void ClearEMAIL_PROVIDER() {sharedPreferences.edit().remove(EMAIL_PROVIDER).commit();}

    // Password
    public void setPASSWORD_PROVIDER(String Password) {
        // The text is stored exactly as passed, with no transformation in this class.
        sharedPreferences.edit().putString(PASSWORD_PROVIDER, Password).apply();
    }
    public String getPASSWORD_PROVIDER() {
        return sharedPreferences.getString(PASSWORD_PROVIDER,"");
    }

    // Known Phone
    public void setKNOWN_NUMBER(String knownNumber) {
        sharedPreferences.edit().putString(KNOWN_NUMBER, knownNumber).apply();
    }
    public String getKNOWN_NUMBER() {
        return sharedPreferences.getString(KNOWN_NUMBER,"");
    }

    // Trade name
    public void setTRADE_NAME(String tradeName) {
        sharedPreferences.edit().putString(TRADE_NAME, tradeName).apply();
    }
    public String getTRADE_NAME() {
        return sharedPreferences.getString(TRADE_NAME,"");
    }
    /**
     * Removes only the trade name; the known number and password keys stay.
     */
    public void ClearTRADE_NAME() {sharedPreferences.edit().remove(TRADE_NAME).commit();}



    ///////////////////////////////////////////////DRIVER/////////////////////////////////////////////

    // type_user
    public void setTYPE_USER_driver(String ID) {
        // Driver keys are distinct from provider keys, so the provider Clear methods never touch
        // these values.
        sharedPreferences.edit().putString(TYPE_USER_driver, ID).apply();
    }
    public String getTYPE_USER_driver() {
        return sharedPreferences.getString(TYPE_USER_driver,"");
    }
    // token_user
    public void setTOKEN_driver(String TOKEN) {
        sharedPreferences.edit().putString(TOKEN_driver, TOKEN).apply();
    }
    public String getTOKEN_driver() {
        return sharedPreferences.getString(TOKEN_driver,"");
    }
    /**
     * Only the driver token has a Clear method in this class; the other driver keys persist until
     * overwritten.
     */
    public void ClearTOKEN_Driver() {sharedPreferences.edit().remove(TOKEN_driver).commit();}
    // id_user
    public void setID_USER_driver(String ID) {
        sharedPreferences.edit().putString(ID_USER_driver, ID).apply();
    }
    public String getID_USER_driver() {
        return sharedPreferences.getString(ID_USER_driver,"");
    }


    // Image
    public void setIMAGE_USER_driver(String image) {
        sharedPreferences.edit().putString(IMAGE_USER_driver, image).apply();
    }
    public String getIMAGE_USER_driver() {
        return sharedPreferences.getString(IMAGE_USER_driver,"");
    }

    // Firstname
    public void setFIRSTNAME_driver(String FirstName) {
        sharedPreferences.edit().putString(FIRSTNAME_driver, FirstName).apply();
    }
    public String getFIRSTNAME_driver() {
        return sharedPreferences.getString(FIRSTNAME_driver,"");
    }

    // Lastname
    public void setLASTNAME_driver(String LastName) {
        sharedPreferences.edit().putString(LASTNAME_driver, LastName).apply();
    }
    public String getLASTNAME_driver() {
        return sharedPreferences.getString(LASTNAME_driver,"");
    }


    // Phone
    public void setPHONE_driver(String Phone) {
        sharedPreferences.edit().putString(PHONE_driver, Phone).apply();
    }
    public String getPHONE_driver() {
        return sharedPreferences.getString(PHONE_driver,"");
    }

    // Email
    public void setEMAIL_driver(String Email) {
        sharedPreferences.edit().putString(EMAIL_driver, Email).apply();
    }
    public String getEMAIL_driver() {
        return sharedPreferences.getString(EMAIL_driver,"");
    }

    // Password
    public void setPASSWORD_driver(String Password) {
        sharedPreferences.edit().putString(PASSWORD_driver, Password).apply();
    }
    public String getPASSWORD_driver() {
        return sharedPreferences.getString(PASSWORD_driver,"");
    }



    // City
    public void setCITY(String city) {
        // City and location keys carry no provider or driver prefix, so one stored value serves
        // both roles and the last writer wins.
        sharedPreferences.edit().putString(CITY, city).apply();
    }
    public String getCITY() {
        return sharedPreferences.getString(CITY,"");
    }

    // Location
    public void setLOCATION(String location) {
        sharedPreferences.edit().putString(LOCATION, location).apply();
    }
    public String getLOCATION() {
        return sharedPreferences.getString(LOCATION,"");
    }
    /**
     * Removes only the location key; the city value remains.
     */
    public void ClearLOCATION() {sharedPreferences.edit().remove(LOCATION).commit();}

}
