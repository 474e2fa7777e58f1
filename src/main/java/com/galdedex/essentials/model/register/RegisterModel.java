package com.galdedex.essentials.model.register;

/**
 * Model contract for sending a registration to the server.
 */
public interface RegisterModel {

    void registerToServer(String firstName, String lastName, String mobile, String email, String password, String dob, String country, String deviceId, String gcmToken, String imei, String simSerial, String deviceModel);

}
