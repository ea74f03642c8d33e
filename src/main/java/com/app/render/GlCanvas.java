package com.app.render;

import com.a.d.sprite.QuadSprite;
import com.app.texture.TextureManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * GLES绘图类
 */
public final class GlCanvas {
	/**
	 * gl environment
	 */
	public GL10 gl = null;
	/**
	 * 将精灵资源及配置图的类作为参数传入，统一管理到一个类中面去
	 */
	private TextureManager atlas = null;

	private int width;
	private int height;

	/**
	 * 构造函数
	 * 
	 * @param atlas
	 *            ：纹理精灵包管理类
	 * @param width
	 *            ：画布宽度
	 * @param height
	 *            ：画布高度
	 */
	public GlCanvas(TextureManager atlas, int width, int height) {
		this.atlas = atlas;
		this.width = width;
		this.height = height;
	}

	// 缩放
	public final void scale(float scaleX, float scaleY) {
		this.gl.glScalef(scaleX, scaleY, 1.0F);
	}

	/**
	 * Sets the scale from the identity, so calling it again does not scale twice.
	 */
	public final void setScale(float scaleX, float scaleY) {
		this.gl.glLoadIdentity();
		scale(scaleX, scaleY);
	}

	public final void draw(QuadSprite sprite, float x, float y) {
		drawSprite(sprite, x, y);
	}

	/**
	 * 绘制精灵，完全在画布之外时不绘制
	 * 
	 * @param sprite
	 *            ：精灵
	 * @param x
	 *            ：位置x
	 * @param y
	 *            ：位置y
	 */
	public final void drawSprite(QuadSprite sprite, float x, float y) {
		// Culls only sprites lying wholly off the canvas; partly visible ones are drawn.
		if ((x > this.width)
				|| (sprite.getWidth() + x < 0.0F)
				|| (y > this.height)
				|| (sprite.getHeight() + y < 0.0F)) {
			return;
		}
		// Push and pop keep this sprite's translation from reaching the next draw.
		this.gl.glPushMatrix();
		// y is negated because setOrtho puts the top edge at 0 and the bottom at -cH, so positive
		// y moves down the screen.
		this.gl.glTranslatef(x, -y, 0.0F);
		sprite.draw(this.gl, this.atlas);
		this.gl.glPopMatrix();
	}

	// 平移函数，[x,y,z]按照[x,y,0]的方式传值进来
	public final void translate(float x, float y) {
		this.gl.glTranslatef(x, -y, 0.0F);
	}

	public final void setOrtho(float cW, float cH) {
		this.gl.glMatrixMode(GL10.GL_PROJECTION);
		this.gl.glLoadIdentity();
		// Maps 0..cW across and -cH..0 down the screen, with depth kept within -100..100.
		this.gl.glOrthof(0.0F, cW, -cH, 0.0F, -100.0F, 100.0F);
		this.gl.glMatrixMode(GL10.GL_MODELVIEW);
		this.gl.glLoadIdentity();
	}
}
