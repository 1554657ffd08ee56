/*
 * Callback through which a nested reset tab hands the verified email and phone to its host.
 */
package com.quatelin.dating.passwordreset;

public interface IPasswordResetEPVerifyListener {
    void onVerifySuccess(String email, String phone);
}
