/*
 * Validates login input, hands valid requests to a login model and relays the model's results to
 * the login view. The presenter is also the model's API callback: the constructor passes itself
 * into the model, so onSuccess and onFailure fire for both a login and an OTP verification, and
 * both end in onLoginSuccess or onLoginError.
 */
package com.galdedex.essentials.presenter.login;

import com.galdedex.essentials.R;
import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.login.User;
import com.galdedex.essentials.model.login.LoginModel;
import com.galdedex.essentials.model.login.LoginModelImp;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.view.login.LoginView;

public class LoginPresenterImp implements LoginPresenter,APIClientCallback<User> {

    private LoginModel mLoginModel;
    private LoginView mLoginView;

    public LoginPresenterImp(LoginView loginView,ApiClient client) {
        this.mLoginView = loginView;
        this.mLoginModel = new LoginModelImp(client, this);
    }

    @Override
    public void loginUser(String userName, String passWord,String deviceId, String gcmToken, boolean isUserLoggedInWithRememberMe, int userType) {
        // Checks run in order and stop at the first failure; e.g. a filled user name with an empty
        // password gives the fill-all-fields error and sends no request, even if the device id is
        // also empty.
        if(HelperUtils.isTextValueEmpty(userName,passWord)){
            mLoginView.onLoginError(R.string.error_fill_all_fields);
        }else if(HelperUtils.isTextValueEmpty(deviceId))
            mLoginView.onLoginError(R.string.error_detect_device_id);
        else {
            mLoginModel.loginUser(userName,passWord,deviceId,gcmToken,isUserLoggedInWithRememberMe, userType);
        }
    }

    @Override
    public void verifyOtp(String email, String otp, String deviceId) {
        // Unlike login, OTP verification has no local checks; the values go straight to the model.
        mLoginModel.verifyOtp(email, otp, deviceId);
    }

    @Override
    public void onSuccess(User object) {
        mLoginView.onLoginSuccess(object);
    }

    @Override
    public void onFailure(Exception ex) {
        // Request failures reach the view as the exception's message text, whereas the validation
        // errors above pass a string resource id.
        mLoginView.onLoginError(ex.getMessage());
    }



}
