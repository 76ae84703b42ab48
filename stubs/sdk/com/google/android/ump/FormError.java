/*
 * Stand-in for Google's User Messaging Platform FormError, which no registry here serves: the
 * project reads none of its members.
 */
package com.google.android.ump;

public class FormError {
}
