/*
 * Callbacks a register presenter uses to report outcomes to the screen.
 */
package com.galdedex.essentials.view.register;

public interface RegisterView {
    void onRegisterSuccess(int msgRes);
    void onRegisterError(int errorRes);
    void onRegisterError(String err);
}
