/*
 * Declares Test, a public class with no fields or methods of its own.
 */
package com.ralralor.hayl.mvp;

public class Test {
}
