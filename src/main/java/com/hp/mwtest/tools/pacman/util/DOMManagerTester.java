/*
 * Declares an empty class with no fields or methods.
 */
package com.hp.mwtest.tools.pacman.util;

public class DOMManagerTester
{
}
