/*
 * Enum with four password input modes and no fields or methods of its own.
 */
package com.calnerix.vegetablemarket.paypwd;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB;
}
