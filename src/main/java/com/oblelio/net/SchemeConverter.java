package com.oblelio.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * convert scheme to content or file
 */
public class SchemeConverter
{
	/**
	 * convert scheme to file
	 */
	public static Uri contentToFile(Context context, Uri uri)
	{
		// Only content URIs are looked up. Any other scheme, a null cursor, no row or no DATA path
		// returns the input unchanged.
		if ("content".equals(uri.getScheme()))
		{
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri, null, null, null, null);

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					String path = index == -1 ? null : cursor.getString(index);
					// The result is the file URI of the DATA path of the first row only.
					if (path != null)
					{
						uri = Uri.fromFile(new File(path));
					}
				}
				cursor.close();
			}
		}
		
		return uri;
	}
	
	/**
	 * convert scheme to content
	 */
	public static Uri fileToContent(Context context, Uri uri)
	{
		// The file path is matched against the DATA column of external images, and the first match
		// wins.
		if ("file".equals(uri.getScheme()))
		{	
			ContentResolver resolver = context.getContentResolver();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Cursor cursor = resolver.query(baseUri, null, MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{uri.getPath()}, null);

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					int index = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
					int id = cursor.getInt(index);
					uri = Uri.parse(baseUri.toString() + "/" + id);
				}
				cursor.close();
			}
		}
		
		return uri;
	}
}
