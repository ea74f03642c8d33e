/*
 * Builds the play screen: a single GameView with the game_view id, sized to the full current
 * resolution at origin 0,0 and placed through a ViewPlacement.
 */
package com.engine.layout;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lorvalin.banvit.GameView;
import com.lorvalin.banvit.R;

public final class GameLayout extends LayoutBuilder {

	public GameLayout(Activity activity) {
		super(activity);
	}
	
	@Override
	public final void buildContent(RelativeLayout layout) {
	
		com.app.render.GameView view = new GameView(activity);
		view.setId(R.id.game_view);
		DeviceResolution res = DeviceResolution.current;
		ScaledRect rect = new ScaledRect(res, res.getWidth(), res.getHeight());
		placeView(layout, view, new ViewPlacement(rect));

	}
}
