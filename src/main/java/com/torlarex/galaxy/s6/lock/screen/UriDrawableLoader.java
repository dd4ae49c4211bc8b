package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

public final class UriDrawableLoader
{
  private Drawable drawable;
  private Uri uri = null;
  
  /**
   * Returns the drawable for the uri, reusing the last one if the uri is unchanged.
   */
  public final Drawable getDrawable (Uri uri, Context context)
  {
    // A null uri loads nothing and returns whatever drawable was kept last.
    if (uri != null)
    {
      // A drawable is reused only for the same uri; if the last load gave null, it is tried again.
      if (uri.equals (this.uri))
      {
        if (this.drawable != null) {
            return this.drawable;
        }
      }
      else {
        this.uri = uri;
      }
      this.drawable = loadDrawable(uri, context);
    }
    return this.drawable;
  }
  
  /**
   * Loads a drawable from a content or file uri, or from the uri used as a path.
   * 
   * @param uri the uri of the image
   * @param context the context
   * @return the drawable, or null if it couldn't be resolved
   */
  private static Drawable loadDrawable (Uri uri, Context context)
  {
    Drawable drawable = null;
    if (uri != null)
    {
      String scheme = uri.getScheme ();
      // Content and file uris go through the content resolver; any other uri is used whole as a
      // file path.
      if (("content".equals (scheme)) || ("file".equals (scheme)))
      {
        try
        {
          InputStream inputstream = context.getContentResolver ().openInputStream (uri);
          drawable = Drawable.createFromStream (inputstream, null);
          inputstream.close ();
        }
        catch (Exception exception)
        {
        }
      }
      else {
        drawable = Drawable.createFromPath (uri.toString ());
      }
    }
    return drawable;
  }
}
