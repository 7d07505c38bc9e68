/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ralralor.hayl.activity;

public class TestObserver {
}
