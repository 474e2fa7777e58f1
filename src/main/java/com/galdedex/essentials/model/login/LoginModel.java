/*
 * Declares the two login-side requests, a credential login and an OTP verification, each carrying
 * a device id.
 */
package com.galdedex.essentials.model.login;

public interface LoginModel {

    void loginUser(String userName, String password, String deviceId, String gcmToken, boolean isUserLoggedInWithResetPassword, int userType);
    void verifyOtp(String email, String otp, String deviceId);

}
