package edu.norrovo.consystlab.gui;

import edu.norrovo.consystlab.util.Debug;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class ImageCombine
{
  private ImageCombine()  {}

  // combine the green/blue values from left with the red values from right

  public static Image combine( ImageObserver o,
      Image left, Image right )
  {
    // Size is taken from left only. right must be at least as large, or pix_r runs out of bounds.
    int h=left.getHeight(o);
    int w=left.getWidth(o);

    PixelGrabber pgl = new PixelGrabber(left,0,0,-1,-1,true);
    PixelGrabber pgr = new PixelGrabber(right,0,0,-1,-1,true);

    boolean res = false;

    try
    { 
      res = pgl.grabPixels(); 
      // Right is grabbed only if left succeeded.
      if( res ) res = pgr.grabPixels();
    }
    catch( Exception e )
    { Debug.debug( "ImageCombine.combine(): grabPixels() failed: " + e ); }

    Debug.debug( "ImageCombine.combine(): grabPixels(): res=" + res );
    // Without the pixels of both images there is no image to make.
    if( !res ) return( null );

    int [] pix_l = (int []) pgl.getPixels();
    int [] pix_r = (int []) pgr.getPixels();

    int [] pix   = new int [pix_l.length];

    int a=0xff000000;
    int r=0xff0000;
    int g=0xff00;
    int b=0xff;

    // Left keeps alpha, green and blue; right adds only red. Example: 0xff112233 and 0xffaabbcc
    // give 0xffaa2233.
    final int fl = a | 0 | g | b;
    final int fr = a | r | 0 | 0;

    Debug.debug( "ImageCombine.combine(): # pixels=" + pix.length );
    for( int i=0; i<pix.length; i++ )
      pix[i] = (pix_l[i]&fl) | (pix_r[i]&fr);

    // Pixels are packed row by row: the offset is 0 and the scan width is w.
    MemoryImageSource mis = new MemoryImageSource(w,h,pix,0,w);
    Image image = Toolkit.getDefaultToolkit().createImage(mis);

    return( image );
  }
}
