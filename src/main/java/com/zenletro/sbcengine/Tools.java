package com.zenletro.sbcengine;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Helper
 *
 * <p/>
 * General static method "helper"
 */
public class Tools
{
	//last loaded texture data
	static int width;
	static int height;
	static int txtID;
	
	//load texture from asset folder, can return original or resized if  not a power of two (POT)
	public static int loadTexture(final String fname, final int id)
	{
        //reset static associated with texture
        width = -1;
        height = -1;
        txtID = -1;
        
		int textureId = 0;
		
		Log.d("Helper", "Loading texture from asset file " + fname + " with id " + id);
        
		BitmapFactory.Options option = new BitmapFactory.Options();
        option.inScaled = false;            
        Bitmap textureImage;
        int w = -1;
        int h = -1;
        
        
        
        // allocate and bind a texture ID
        Context context = SBCGameActivity.getSBCGameActivity();
        AssetManager mgr = context.getAssets();
        InputStream tis = null;
        int nearestW = -1;
        int nearestH = -1;
        try 
        {
        	tis = mgr.open(fname);
			
			// A non-negative id reads one subtexture from a packed file; a negative id decodes the
			// whole asset as one image.
			if (id >= 0)
			{
				DataInputStream txtStream = new DataInputStream(tis);
				// for now discard first 3 bytes, we know how they are structured in file
				txtStream.skip(3);
				
				//fetch subtex of 32bits=4 bytes to get data length of interested subtexture and skip to disired subext 
				txtStream.skip(id * 4);

				int start = txtStream.readInt();
				// The next entry's start gives the end, so a table with N subtextures needs N+1
				// offsets.
				int size = txtStream.readInt() - start;
				// The stream is now 3 + id*4 + 8 bytes in; this skip reaches offset 3 + start, so
				// start counts from after the 3-byte header. With id 2 and start 40: 3+8+8 = 19
				// read, skip 24, reach 43.
				txtStream.skip(start - id * 4 - 8);

				byte[] buffer = new byte[size];			
				txtStream.readFully(buffer);
				textureImage = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, option);
			}
			else
			{
				Log.d("Helper", "Loading from stream");
				textureImage = BitmapFactory.decodeStream(tis, null, option);
			}
			
	        if (textureImage == null) 
	        {
	            Log.e("Helper", "Failed to load texture " + fname + " with id " + id);
	            // Returns 0 on a failed decode, the same value returned for an IOException.
	            return 0;
	        }
	        
	        w = textureImage.getWidth();
	        h = textureImage.getHeight();	        

	        // ensure imported texture is power of two
	        nearestW = getNearestPOT(w);
	        nearestH = getNearestPOT(h);
	        
	        // A non-POT image is copied to the top-left of a larger POT bitmap; with 100x64 it
	        // becomes 128x64 and the extra columns stay empty.
	        if (!((nearestW == w)  && (nearestH == h)))
	        {
	            Log.w("Helper", "Texture " + fname + " with id " + id + " has not either width or height power of 2");
	        	
	    		Bitmap newtextureImage = null;
	    		
	    		// Width and height reported afterwards are the padded POT sizes, not the source
	    		// image sizes.
	    		w = nearestW;
	    		h = nearestH;
	    		
	        	//try to get texture config
	        	Bitmap.Config textureConfig = textureImage.getConfig(); 
	        	
	        	if (textureConfig == null)
	        	{
	        		// A bitmap with no config is treated as ARGB_8888 so createBitmap has a valid
	        		// config.
	        		textureConfig = Bitmap.Config.ARGB_8888;
	                Log.w("Helper", "Unknown bitmap config. Setting to ARGB_8888");
	        	}
	        	
	        	
	        	//try to create texture with new w and h
	        	newtextureImage = Bitmap.createBitmap(w, h, textureConfig);
	        	
	        	//try to copy data to new texture image
				Canvas canvas = new Canvas(newtextureImage);

		        canvas.drawBitmap(textureImage, 0, 0, null);
		        textureImage.recycle();
		        textureImage = newtextureImage;
	            Log.w("Helper", "Texture " + fname + " with id " + id + " rebuilded into texture with POT");
			}
	        	        
	        final int[] textureIds = new int[1];
			GLES20.glGenTextures(1, textureIds, 0);
			textureId = textureIds[0];		            
			
            // bind the texture as texture2D, as we work with 2d textures here
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId );
	        
	        // Use linear scaling (increase and decrease)
            // must be done or images might not show 
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
            //clamp texture coordinates to edge on both axes
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

            // build our texture
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, textureImage, 0);
	        // Pixels are on the GPU after texImage2D, so the bitmap memory can be released.
	        textureImage.recycle();
	        
	        // These are set only on success; a failed load leaves them at -1.
	        txtID = textureId;
	        width = w;
	        height = h;
	        Log.d("Helper", "Loaded texture ID:" + textureId + ", width:" + w + ", height:" + h);
		} 
        catch (IOException e) 
        {
            Log.e("Helper", "Failed to load texture " + fname + " with id " + id);
			textureId = 0;
		}
        finally
        {
        	// The asset is closed on every path, the failed decode's early return included.
        	try { if (tis != null) tis.close(); } catch (IOException e) {}
        }
			
		return textureId;
	}	
	
	public static int getTextureWidth()
	{
		return width;
	}
	public static int getTextureHeight()
	{
		return height;
	}
	
	/**
	 * Smallest power of two not below crop: 1 gives 1, 100 gives 128, and zero or negative input
	 * gives 1.
	 */
	private static int getNearestPOT(int crop)
	{
		int res = 1;
		
		while (crop > res)
		{
			res *= 2;
		}
		
		return res;
	}

	public static String getLanguage() 
	{
		Locale locale = Locale.getDefault();
		String result = locale.getLanguage().toUpperCase(Locale.ENGLISH);

		// Chinese is special case.
		if (result.startsWith("ZH"))
		{
			if (locale.getCountry().equalsIgnoreCase("CN")) 
			{
				// C1 and C2 are this code's own labels for Chinese; every other language is its
				// upper-cased language code.
				result = "C1"; // in china -> simplified chinese
			}
			else
			{
				result = "C2"; // other -> traditional
			}
		}
		return result;
	}
	
	public static String getInternalDataStoragePath() 
	{
		return SBCGameActivity.getSBCGameActivity().getFilesDir().getPath() + File.separator;
	}
	
	public static String getExternalDataStoregePath() 
	{
		// This returns the internal files directory too, the same path as
		// getInternalDataStoragePath.
		return SBCGameActivity.getSBCGameActivity().getFilesDir().getPath() + File.separator;
	}
	
	public static long getThreadId()
	{
		Thread t = Thread.currentThread();
		return t.getId();
	}

	public static String getThreadSignature()
	{
		Thread t = Thread.currentThread();
		long id = t.getId();
		String name = t.getName();
		long p = t.getPriority();
		String gname = t.getThreadGroup().getName();
		return (name + ":(id)" + id + ":(priority)" + p + ":(group)" + gname);
	}
	
	public static void logThreadSignatureCustom(String aText) 
	{
		Log.d("ThreadUtils", aText + " - " + getThreadSignature());
	}

	public static void logThreadSignature() 
	{
		Log.d("ThreadUtils", getThreadSignature());
	}
	
	public static void sleepForInSecs(int aSecToSleep)
	{
	    try 
	    {
	        // Seconds are converted to milliseconds in int arithmetic.
	        Thread.sleep(aSecToSleep*1000);
	    } 
	    catch (InterruptedException x) 
	    {
	        throw new RuntimeException("interrupted", x);
	    }
	}
	
}
