/*
 * Creates and deletes GL textures for resources through a static GL10 that setGL must supply
 * first. loadTexture generates a handle, binds it, applies a Texture's filter and wrap settings,
 * and uploads the image chosen by file extension: TGA pixels, a KTX compressed payload, or any
 * other image decoded as an Android Bitmap. A bitmap whose sides are not powers of two is padded
 * into a larger bitmap, and the texture is told what fraction of it the image fills.
 */
package com.a.e.texture;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import com.a.e.file.image.HeaderReader;
import com.a.e.file.image.ImageData;
import com.a.e.file.image.TgaImage;
import com.a.e.file.image.TgaReader;
import com.app.math.FloatMath2;
import com.app.buffer.BufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class TextureLoader {

	private static GL10 gl;
	private static int[] handleBuffer = new int[1];

	public static int loadTexture(Resource resource) {

		gl.glGenTextures(1, handleBuffer, 0);
		int assignedHandle = handleBuffer[0];

		// Binding first makes the parameter and upload calls below apply to this texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, handleBuffer[0]);

		// apply the texture's filter and wrap settings

		if (resource instanceof Texture) {
			Texture tex = (Texture) resource;
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					tex.minFilter.glValue);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					tex.magFilter.glValue);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					tex.wrapS.glValue);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					tex.wrapT.glValue);
		}

		String imageType = resource.getSource().getExtension();

		if (imageType.equals("tga")) {
			TgaImage image = TgaReader.read(resource.getSource().open());
			ByteBuffer data = BufferUtil.toByteBuffer(image.pixels);
			// 32-bit pixels upload as RGBA; anything else uploads as RGB.
			int format = (image.bitsPerPixel == 32) ? GL10.GL_RGBA
					: GL10.GL_RGB;
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, format, image.width,
					image.height, 0, format, GL10.GL_UNSIGNED_BYTE, data);
		} else if (imageType.equals("ktx")) {
			ImageData image = HeaderReader.read(resource.getSource().open());
			ByteBuffer data = BufferUtil.toByteBuffer(image.data);
			// The compressed format is a fixed constant, and the byte count is the whole payload
			// length.
			gl.glCompressedTexImage2D(GL10.GL_TEXTURE_2D, 0,
					35986, image.width, image.height, 0, image.data.length,
					data);
		} else {

			if (resource instanceof Texture) {
				Texture texture = (Texture) resource;
				Bitmap bmp = null;
				Bitmap altBmp = null;

				InputStream in = resource.getSource().open();
				bmp = BitmapFactory.decodeStream(in);
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (!FloatMath2.isPowerOfTwo(bmp.getWidth())
						|| !FloatMath2.isPowerOfTwo(bmp.getHeight())) {
					float w = bmp.getWidth();
					float h = bmp.getHeight();
					// The padded copy keeps the source config when the image has alpha, using
					// ARGB_4444 if that config is unknown; without alpha it uses RGB_565.
					altBmp = Bitmap
							.createBitmap(
									FloatMath2.nextPowerOfTwo(bmp.getWidth()),
									FloatMath2.nextPowerOfTwo(bmp.getHeight()),
									bmp.hasAlpha() ? bmp.getConfig() == null ? Config.ARGB_4444
											: bmp.getConfig()
											: Config.RGB_565);
					Canvas canvas = new Canvas(altBmp);
					// The image sits at the top-left corner and the rest stays empty; setSize
					// records the original size against the padded one.
					canvas.drawBitmap(bmp, 0, 0, null);
					bmp.recycle();
					bmp = altBmp;
					texture.setSize(w, h, bmp.getWidth(), bmp.getHeight());
				}else if (!texture.isSizeKnown()){
					float w = bmp.getWidth();
					float h = bmp.getHeight();
					texture.setSize(w, h, w, h);
				}

				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
				bmp.recycle();
			}
		}
		// The handle is returned even when no image was uploaded, as for a non-Texture resource
		// with another extension.
		return assignedHandle;
	}

	public static void deleteTexture(int texture) {
		int[] buffer = new int[1];
		buffer[0] = texture;
		gl.glDeleteTextures(1, buffer, 0);
	}

	public static void setGL(GL10 gl) {
		TextureLoader.gl = gl;
	}
}
