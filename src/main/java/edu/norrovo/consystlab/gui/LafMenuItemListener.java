/*
 * Applies the look and feel held by its LookAndFeelInfo when the menu item fires. If the UIManager
 * rejects it, an error dialog is shown and nothing is redrawn. Otherwise the given frame's
 * component tree is updated, or every open window when no frame was given.
 */
package edu.norrovo.consystlab.gui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** sets the look and feel of its menu item and updates the frame, or every window without one */

public class LafMenuItemListener implements ActionListener
{
  private UIManager.LookAndFeelInfo laf;
  private JFrame frame;

  public LafMenuItemListener( UIManager.LookAndFeelInfo laf, JFrame frame )
  {
    this.laf = laf;
    this.frame = frame;
  }

  public void actionPerformed( ActionEvent e )
  {
    try
    {
      UIManager.setLookAndFeel( laf.getClassName() );
    }
    catch( Exception ex )
    {
      Dialogs.error( frame, "Look&Feel", "Cannot set " + laf.getName() + ": " + ex );
      return;
    }
    // Components that are already built keep their old look until their tree is updated.
    if( frame != null )
      SwingUtilities.updateComponentTreeUI( frame );
    else
      for( Window w : Window.getWindows() )
        SwingUtilities.updateComponentTreeUI( w );
  }
}
