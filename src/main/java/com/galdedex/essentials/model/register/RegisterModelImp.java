/*
 * Sends a registration request with twelve user and device fields to the API client and routes the
 * reply to the callback given at construction.
 */
package com.galdedex.essentials.model.register;

import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.register.RegisterResponseEntity;

public class RegisterModelImp implements RegisterModel {

    private final ApiClient client;
    private final APIClientCallback<RegisterResponseEntity> registerResponseEntityAPIClientCallback;


    /**
     * Parameter order is callback then client, the reverse of LoginModelImp's constructor.
     */
    public RegisterModelImp(APIClientCallback<RegisterResponseEntity> registerResponseEntityAPIClientCallback,
                            ApiClient client) {

        this.client = client;
        this.registerResponseEntityAPIClientCallback = registerResponseEntityAPIClientCallback;
    }


    @Override
    public void registerToServer(String firstName, String lastName, String mobile, String email, String password, String dob, String country, String deviceId, String gcmToken, String imei, String simSerial, String deviceModel) {
        // All twelve values pass through in the order they arrive, with no validation here; any
        // checks must already have run in the caller.
        client.register(registerResponseEntityAPIClientCallback,firstName,lastName,mobile,email,password,dob,country,deviceId,gcmToken,imei,simSerial,deviceModel);
    }
}
