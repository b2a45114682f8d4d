package com.calnerix.vegetablemarket.view;

import android.graphics.drawable.Drawable;

import com.calnerix.vegetablemarket.paypwd.PasswordType;

/**
 * Interface for a password view.
 */
interface PasswordView {

    /**
     * Set a listener for password changes.
     *
     * @param onPasswordChangedListener The listener to trigger.
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener
                                              onPasswordChangedListener);

    /**
     * Set the password text.
     *
     * @param password The password text.
     */
    void setPassword(String password);

    /**
     * Get the password text.
     *
     * @return The password text.
     */
    String getPassWord();

    /**
     * Set the password's visibility.
     *
     * @param visible Is the password visible?
     */
    void setPasswordVisibility(boolean visible);

    /**
     * Invert the password's visibility.
     */
    void togglePasswordVisibility();

    /**
     * Set the background of the password view.
     *
     * @param background The new background.
     */
    void setBackground(Drawable background);

    /**
     * Set the type of the password view.
     *
     * @param passwordType The new type.
     */
    void setPasswordType(PasswordType passwordType);

    /**
     * Reset the password and remove all the text.
     */
    void clearPassword();
}
