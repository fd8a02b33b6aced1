/*
 * Declares the public class Upltv, which has no fields or methods.
 */
package com.renvanex;

public class Upltv {
}
