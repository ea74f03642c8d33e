/*
 * Template for screen layouts: createView makes a full-screen RelativeLayout, lets the subclass
 * fill it in buildContent, and returns it. placeView gives a child the placement's size, with its
 * left and top offsets set as margins.
 */
package com.engine.layout;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class LayoutBuilder {
	
	protected Activity activity;
	protected boolean ready;
	protected Resources resources;
		
	public LayoutBuilder(Activity activity) {
		this.activity = activity;
		resources = activity.getResources();
		ready = true;
	}
	
	public final View createView(){		
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		buildContent(layout);
		return layout;
	}
	
	public abstract void buildContent(RelativeLayout layout);	
	
	protected final void placeView(RelativeLayout layout, View view, ViewPlacement placement){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(placement.getWidth(), placement.getHeight());
		// ready is set true in the constructor, so offsets resolve with the portrait flag on: left
		// against screen height, top against screen width.
		params.setMargins(placement.getLeftOffset(ready), placement.getTopOffset(ready), 0, 0);
		view.setLayoutParams(params);
		layout.addView(view);
	}				
}
