package com.a.d.sprite;

/**
 * The base holder's indices stay null unless a subclass sets them.
 */
public abstract class IndexHolder
{
  protected int[] indices = null;

}
