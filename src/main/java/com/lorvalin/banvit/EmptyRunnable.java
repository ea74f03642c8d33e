/*
 * Runnable whose run does nothing; it only stores the activity it was built with.
 */
package com.lorvalin.banvit;

final class EmptyRunnable implements Runnable 
{	
	final GameActivity activity;
	
	EmptyRunnable(GameActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() 
	{
		//Do nothing
	}
}
