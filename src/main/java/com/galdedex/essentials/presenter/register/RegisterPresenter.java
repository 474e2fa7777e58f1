package com.galdedex.essentials.presenter.register;

/**
 * Presenter contract for the registration form.
 */
public interface RegisterPresenter {

    void registerNewUser(String firstName, String lastName, String mobile, String email, String password, String confirmPassword, String dob, String country, String deviceId, String gcmToken, String imei, String simSerial, String deviceModel);

}
