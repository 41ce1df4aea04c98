/* Stand-in for Play Services' exception (see PlacePicker). */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
