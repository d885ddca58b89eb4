/*
 * Builds the File menu from three items and acts as their shared listener, calling load, save or
 * quit on the game according to the event source.
 */
package edu.norrovo.consystlab.sudoku;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * File menu: load, save and quit. Without a game the items are disabled.
 */

public class FileMenu extends JMenu implements ActionListener
{
  private Game game;

  JMenuItem load;
  JMenuItem save;
  JMenuItem quit;

  public FileMenu( Game game )
  {
    super( "File" );

    // Must be set before the mkItem calls, because they read game to decide whether each item is
    // enabled.
    this.game = game;

    load = mkItem( "Load..." );
    save = mkItem( "Save..." );
    addSeparator();
    quit = mkItem( "Quit" );
  }

  private JMenuItem mkItem( String title )
  {
    JMenuItem ji = new JMenuItem( title );
    // With a null game every item is disabled, so actionPerformed never calls through the null.
    ji.setEnabled( game != null );
    ji.addActionListener( this );
    add( ji );
    return( ji );
  }

  /**
   * action listener method
   */

  public void actionPerformed( ActionEvent event ) 
  {
    Object o = event.getSource();

    if( o == load ) game.load();
    if( o == save ) game.save();
    if( o == quit ) game.quit();
  }
}
