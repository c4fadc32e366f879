/*
 * Declares an empty class with no fields or methods.
 */
package com.selsanor.www.function.album;

public class DealAlbumActivity$1 {}
