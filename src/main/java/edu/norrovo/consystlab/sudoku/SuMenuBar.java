/*
 * Builds the frame's menu bar from file, puzzle and look-and-feel menus; the Game given must also
 * be a JFrame.
 */
package edu.norrovo.consystlab.sudoku;

import edu.norrovo.consystlab.gui.LafMenu;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class SuMenuBar
  extends JMenuBar
{
  public SuMenuBar (Game game) 
  {
    add( new FileMenu( game));
    add( new PuzzleMenu( game));
    add( new LafMenu((JFrame) game));
  }
  
}
