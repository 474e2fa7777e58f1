/*
 * Checks a registration form locally, sends forms that pass to the register model, and turns the
 * server's reply code into a message on the register view. The presenter is its own API callback,
 * handed to the model in the constructor, so the reply arrives in onSuccess or onFailure.
 */
package com.galdedex.essentials.presenter.register;

import com.galdedex.essentials.R;
import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.register.RegisterResponseEntity;
import com.galdedex.essentials.model.register.RegisterModel;
import com.galdedex.essentials.model.register.RegisterModelImp;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.view.register.RegisterView;

public class RegisterPresenterImp implements RegisterPresenter, APIClientCallback<RegisterResponseEntity> {

    private RegisterModel mRegisterModel;
    private RegisterView mRegisterView;

    /**
     * Each of these codes selects one view message in onSuccess; any other reply value falls
     * through to the generic error.
     */
    public static final  String ERROR_EMAIL_PRESENT_CODE = "#006";
    public static final String SUCCESS_REQUEST_CODE = "#000";
    public static final String ERROR_EMAIL_PRESENT_ON_OTHER_DEVICE_CODE = "#007";

    public RegisterPresenterImp(RegisterView registerView,ApiClient client) {
        this.mRegisterView = registerView;
        this.mRegisterModel = new RegisterModelImp(this, client);
    }


    @Override
    public void registerNewUser(String firstName, String lastName, String mobile, String email, String password, String confirmPassword, String dob, String country, String deviceId, String gcmToken, String imei, String simSerial, String deviceModel) {
        // The checks stop at the first failure; e.g. password "abc" with confirmation "abd" and
        // every required field filled gives the mismatch error and sends nothing. Mobile, date of
        // birth and country are not checked for emptiness.
        if(HelperUtils.isTextValueEmpty(firstName,lastName,password,confirmPassword,email)){
            mRegisterView.onRegisterError(R.string.error_fill_all_fields);
        }else if(!password.equals(confirmPassword)){
            mRegisterView.onRegisterError(R.string.error_password_mis_match);
        }else if(HelperUtils.isTextValueEmpty(deviceId)){
            mRegisterView.onRegisterError(R.string.error_detect_device_id);
        }else {
            // The confirmation password is only checked locally and not sent to the server
            mRegisterModel.registerToServer(firstName,lastName,mobile,email,password,dob,country,deviceId,gcmToken,imei,simSerial,deviceModel);
        }
    }

    @Override
    public void onSuccess(RegisterResponseEntity object) {
        // Switching on a String needs a non-null code; a null message makes the switch throw
        // NullPointerException before any case, including default, is reached.
        String messageCode = object.get_message();
        switch (messageCode){
            case ERROR_EMAIL_PRESENT_CODE:
                mRegisterView.onRegisterError(R.string.error_email_id_already_reg);
                break;

            case SUCCESS_REQUEST_CODE:
                mRegisterView.onRegisterSuccess(R.string.registration_successful);
                break;

            case ERROR_EMAIL_PRESENT_ON_OTHER_DEVICE_CODE:
                mRegisterView.onRegisterError(R.string.device_registered_with_other_email);
                break;

            default:
                mRegisterView.onRegisterError(R.string.error_something_went_wrong);
                break;

        }
    }

    @Override
    public void onFailure(Exception ex) {
        // Request failures show the exception's message text rather than a string resource id.
        mRegisterView.onRegisterError(ex.getMessage());

    }


}
