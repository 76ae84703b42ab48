/*
 * Stand-in for the Google Mobile Ads SDK's AdapterStatus, which no registry here serves: the
 * project reads none of its members.
 */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
