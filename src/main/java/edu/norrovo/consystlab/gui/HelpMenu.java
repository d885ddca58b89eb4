/*
 * A menu whose items open information dialogs. add(title, txt) makes an item listened to by this
 * menu and maps title to txt, and a click looks the text up by the item's action command.
 */
package edu.norrovo.consystlab.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** a help menu with a map of associated help messages to display */

public class HelpMenu extends JMenu implements ActionListener
{

  public HashMap map = new HashMap();

  public void actionPerformed( ActionEvent e ) 
  {
    Object o = e.getSource();
    if( !(o instanceof JMenuItem) ) return;
    JMenuItem jm = (JMenuItem) o;

    String title = jm.getActionCommand();

    String txt = (String) map.get( title );

    if( txt == null ) return;

    Dialogs.info( null, title, txt );
  }

  public HelpMenu( String title )
  { super( title ); }

  public void add( String title, String txt )
  { 
    JMenuItem jm = new JMenuItem( title );
    jm.addActionListener( this );
    add( jm );
    // A repeated title overwrites the entry, so both items then show the newer text.
    map.put( title, txt );
  }
}
