/*
 * Declares an empty package-private interface with no methods or constants.
 */
package com.calnerix.vegetablemarket.primary.fragment;

interface showOrderEmpty {

}
