/*
 * Declares what a login screen can ask for: a credential login and an OTP verification.
 */
package com.galdedex.essentials.presenter.login;

public interface LoginPresenter {

    void loginUser(String userName,String passWord,String deviceId, String gcmToken, boolean isUserLoggedInWithRememberMe, int userType);
    void verifyOtp(String email, String otp, String deviceId);

}
