/*
 * Forwards login and OTP verification requests to the API client, passing along the one callback
 * fixed at construction. Both methods report to that same callback, so its receiver gets a User
 * from either request and cannot tell from the callback alone which request produced it.
 */
package com.galdedex.essentials.model.login;

import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.login.User;

public class LoginModelImp implements LoginModel {


    private final ApiClient client;
    private final APIClientCallback<User> loginUserApiCallBack;

    public LoginModelImp(ApiClient client, APIClientCallback<User> loginUserApiCallBack) {
        this.client = client;
        this.loginUserApiCallBack = loginUserApiCallBack;
    }

    @Override
    public void loginUser(String email, String password, String deviceId, String gcmToken, boolean isUserLoggedInWithResetPassword, int userType) {
        // Arguments go through positionally and unchecked, so empty values reach the client as
        // given.
        client.logInUser(loginUserApiCallBack,email,password,deviceId,gcmToken,isUserLoggedInWithResetPassword,userType);
    }

    @Override
    public void verifyOtp(String email, String otp, String deviceId) {
        client.verifyOtp(loginUserApiCallBack,email,otp,deviceId);
    }
}
