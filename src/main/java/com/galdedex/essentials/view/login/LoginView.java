/*
 * Callbacks that report a login's outcome: a User on success, or an error as text or a string
 * resource id.
 */
package com.galdedex.essentials.view.login;

import com.galdedex.essentials.entity.login.User;

public interface LoginView {

    void onLoginSuccess(User user);

    void onLoginError(String errorMessage);

    void onLoginError(int resourceId);
}
