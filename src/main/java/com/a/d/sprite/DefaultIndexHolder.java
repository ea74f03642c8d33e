/*
 * Holds one shared IndexHolder instance, used as GridSprite's default.
 */
package com.a.d.sprite;

public final class DefaultIndexHolder extends IndexHolder
{

  public static DefaultIndexHolder INSTANCE = new DefaultIndexHolder();

}
