/*
 * Declares an empty public class with no fields or methods.
 */
package com.torrotro.customComponents;

public class TutorialView {
}
