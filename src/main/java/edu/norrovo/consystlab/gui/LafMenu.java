package edu.norrovo.consystlab.gui;

import java.awt.Button;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

/**
 * Implement a menu with radio buttons that automatically allows
 * the user to select the various L&Fs available on your system,
 * not just the cross platform one - "Metal".
 */

public class LafMenu extends JMenu
{
  /**
   * The system look and feel starts out selected, not the cross-platform one.
   */
  private String currentLaf = UIManager.getSystemLookAndFeelClassName();

  public LafMenu( JFrame f )
  {
    super( "Look&Feel" );

    UIManager.LookAndFeelInfo [] laf = UIManager.getInstalledLookAndFeels();
    ButtonGroup bgroup = new ButtonGroup();
    // One radio item per installed look and feel; the button group keeps only one of them
    // selected.
    for (int i=0; i<laf.length; i++)
    {
      Button b = new Button();
      boolean selected=laf[i].getClassName().equals(currentLaf);
      JRadioButtonMenuItem item = new JRadioButtonMenuItem(laf[i].getName(),selected);
      bgroup.add(item);
      add(item);
      item.addActionListener(new LafMenuItemListener(laf[i],f));
    }
  }
}
