/*
 * Declares an empty public class with no fields or methods.
 */
package com.galdedex.essentials.receiver.antitheft;

public class PhoneUnlockedReceiver {
}
