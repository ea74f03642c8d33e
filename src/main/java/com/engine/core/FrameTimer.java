/*
 * Drives a game clock: each tick adds the capped wall time since the previous tick to an elapsed
 * total and counts frames, publishing a frames-per-second figure once per second of game time.
 * Pause, resume and tick share this object's monitor, and resume resets the measuring point so
 * paused time is not counted.
 */
package com.engine.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;

public abstract class FrameTimer implements com.app.render.Scene {

	private boolean paused;
	private boolean started = false;
	
	private long lastTick;
	private long elapsed;
	private long frameStart;
	
	private long fpsWindowStart = 0L;
	private int framesInWindow = 0;
	protected int fps;
	
	public boolean ready;
	
	protected Handler handler;
	protected int mode;
	protected Resources resources;
	
	private Paint paint;
		
	public FrameTimer(Context context, Handler handler){
		resources = context.getResources();
		this.handler = handler;
			
		paint = new Paint();			
	}
		
	public void pause(){
		synchronized (this){
			paused = true;
		}
	}
	
	public void resume(){
		synchronized (this){
			paused = false;
			// Restarting from now keeps the paused interval out of the next tick's delta.
			lastTick = System.currentTimeMillis();
			notifyAll();
		}
	}
	
	@Override
	public void tick(){
		synchronized (this){
				
			if (!started){
				lastTick = System.currentTimeMillis();
				elapsed = 0;
				started = true;
			}
				
			// Remembers the clock before this step so getFrameDelta can report how far this tick
			// moved it.
			frameStart = elapsed;
	        final long currentTime = System.currentTimeMillis();
	        // Example: a 120 ms stall gives 120 here, of which only 50 is added.
	        final long deltaTime = currentTime - lastTick;
	        
	        // each step advances the clock by at most 50 ms
	        elapsed += (deltaTime <= 50 ? deltaTime : 50);
	        lastTick = currentTime;
	                        
	        // After more than 1000 ms of game time, fps becomes the frame count of the window that
	        // is closing.
	        if (elapsed - fpsWindowStart > 1000){
	        	fps = framesInWindow;
	        	framesInWindow = 0;
	        	fpsWindowStart = elapsed;
	        }
	        framesInWindow++;
		}
	}
	
	public final long getElapsed(){
		return elapsed >= 0 ? elapsed : 0;
	}
	
	public final long getFrameDelta(){
		final long delta = elapsed - frameStart;
		return delta < 0 || delta > 200 ? 0 : delta;
	}
	
	public boolean isReady(){
		return ready;
	}

	public void prepare(){
		ready = true;
	}

	public final int getMode(){
		return mode;
	}
	
	@Override
	public final boolean isPaused() {
		synchronized (this){
			return paused;
		}
	}
}
