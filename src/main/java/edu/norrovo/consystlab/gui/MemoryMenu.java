package edu.norrovo.consystlab.gui;

import edu.norrovo.consystlab.GrapherDemos.MemoryGrapherFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu item for showing memory consumption
 */

public class MemoryMenu extends JMenu implements ActionListener
{
  private GrapherFrame gf = null;

  public MemoryMenu( String name )
  {
    super( name );
    JMenuItem ji = new JMenuItem( "Show memory usage" );
    add( ji );
    ji.addActionListener( this );
  }

  public void actionPerformed( ActionEvent e )
  { 
    // Only one frame is ever made; later clicks show it again.
    if( gf == null )
       gf = new MemoryGrapherFrame( "Memory Usage" );
    gf.setVisible( true ); gf.toFront();
  }
}
