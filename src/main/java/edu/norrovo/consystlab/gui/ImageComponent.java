package edu.norrovo.consystlab.gui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Class to allow images to be embedded in scrollable images
 * without all the fuss that is usually involved...
 */

public class ImageComponent
{
  private ImageComponent() {}

  /**
   * Wraps the image in a label so the scroll pane can size itself to the image.
   */
  public static Component getScrollable( Image image )
  {
    ImageIcon icon = new ImageIcon( image );
    JLabel label = new JLabel( icon );
    JScrollPane scroll = new JScrollPane( label );
    return( scroll );
  } 

  /**
   * name is resolved against the applet's code base.
   */
  public static Component getScrollable( String name, Applet a )
  {
    Image image = a.getImage( a.getCodeBase(), name );
    return( getScrollable( image ) );
  }
}
