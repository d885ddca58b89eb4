package edu.norrovo.consystlab.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import org.junit.Test;

public class ImageCombineTest
{
  @Test
  public void takesGreenAndBlueFromLeftAndRedFromRight() throws Exception
  {
    BufferedImage left = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB );
    BufferedImage right = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB );
    left.setRGB( 0, 0, 0xff112233 );
    right.setRGB( 0, 0, 0xffaabbcc );
    // Both images are already loaded in memory; the first argument is null.
    Image img = ImageCombine.combine( null, left, right );
    PixelGrabber pg = new PixelGrabber( img, 0, 0, -1, -1, true );
    pg.grabPixels();
    // Alpha ff and red aa come from right; green 22 and blue 33 come from left.
    assertEquals( 0xffaa2233, ((int []) pg.getPixels())[0] );
  }

  @Test
  public void givesNoImageWhenAnImageCannotBeRead()
  {
    // Three bytes form no image format, so the image never loads and combine must return null.
    Image broken = Toolkit.getDefaultToolkit().createImage( new byte[] { 1, 2, 3 } );
    BufferedImage right = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB );
    assertNull( ImageCombine.combine( null, broken, right ) );
  }
}
